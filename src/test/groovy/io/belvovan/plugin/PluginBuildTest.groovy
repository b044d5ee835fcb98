/*
 * Runs the example builds and small error builds with Debian's gradle, taking this plug-in from the
 * local Maven repository (the tests run after mvn install has put it there).
 */
package io.belvovan.plugin

import static org.junit.Assert.*

import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class PluginBuildTest {
    static final File EXAMPLES = new File('examples')
    static final File ANDROID_OUT = new File(EXAMPLES, 'android/build/generated/source/dart')
    static String androidBuild

    @Rule
    public TemporaryFolder temp = new TemporaryFolder()

    /**
     * Runs gradle offline in dir, collecting stdout and stderr into one buffer; the exit status
     * must match succeeds, with the whole output as the failure message, and the output is
     * returned for the caller's checks.
     */
    static String gradle(File dir, boolean succeeds, String... args) {
        def process = (['gradle', '--offline', '--stacktrace'] + args.toList()).execute(null, dir)
        def out = new StringBuilder()
        process.waitForProcessOutput(out, out)
        assertEquals(out.toString(), succeeds, process.exitValue() == 0)
        out.toString()
    }

    @BeforeClass
    static void buildAndroidExample() {
        // The SDK script must succeed before the Android example is built, once for all tests; the
        // build output is kept so that task order can be checked later.
        assertEquals(0, ['bash', 'examples/android/make-sdk.sh'].execute().waitFor())
        androidBuild = gradle(new File(EXAMPLES, 'android'), true, 'clean', 'assemble')
    }

    @Test
    void androidJavaTaskGeneratesJavaThatCompilesWithTheVariant() {
        assertTrue(new File(ANDROID_OUT, 'debug/io/belvovan/dart/camera/CameraDartSkel.java').text.contains('implements CameraDart'))
        // Class files for both variants show that the generated Java compiled with each variant.
        ['debug', 'release'].each { assertTrue(new File(EXAMPLES, "android/build/intermediates/classes/$it/io/belvovan/dart/storage/StorageDartSkel.class").exists()) }
    }

    @Test
    void androidHtmlTaskLinksTypesToJsDocPages() {
        def html = new File(ANDROID_OUT, 'resources/html/Storage.html').text
        // The qualified parameter type is linked by its simple name, and MarkupBuilder writes
        // attributes in single quotes.
        assertTrue(html, html.contains("<a href='/jsdoc/1.0/android/Photo.html'>com.example.gallery.Photo</a>"))
        assertTrue(html.contains('<code>String</code>'))
    }

    @Test
    void androidApiTaskWritesTypeDefinitions() {
        def api = new groovy.json.JsonSlurper().parse(new File(ANDROID_OUT, 'resources/api/BelvovanCustomLibrary.json'))
        assertEquals('BelvovanCustomLibrary', api['!name'])
        assertEquals([(('!type')): 'fn(quality: number) -> string', '!doc': 'Takes a picture.'], api.CameraDart.takePicture)
        // A type outside the mapping, Photo, stays as written, and a void method gets no arrow.
        assertEquals('fn(key: string, value: Photo)', api.StorageDart.save['!type'])
    }

    @Test
    void androidJsDocDocumentsTheJavaClassesAfterSpoonCheck() {
        // Gradle prints task names as they run, so the index order shows that the Spoon check ran
        // before the JSDoc task.
        assertTrue(androidBuild.indexOf(':spoonCheckDebug') < androidBuild.indexOf(':dartJSDoc'))
        def page = new File(ANDROID_OUT, 'resources/jsdoc/Photo.html').text
        // The description must appear exactly once on the page.
        assertTrue(page.count('Gives the picture scaled to a width.') == 1 && page.contains('the width in pixels'))
    }

    @Test
    void iosObjCTaskGeneratesSourcesThatCompile() {
        gradle(new File(EXAMPLES, 'ios'), true, 'clean', 'ObjectiveCCompile')
        assertTrue(new File(EXAMPLES, 'ios/build/generated/source/dart/CameraDart.h').text.contains('- (NSString *)takePicture:(int)quality;'))
        assertTrue(new File(EXAMPLES, 'ios/build/generated/source/dart/StorageDart.h').text.contains('- (void)save:(NSString *)key value:(id)value;'))
        // Two object files are expected after compiling.
        assertEquals(2, new File(EXAMPLES, 'ios/build/objs').listFiles().size())
    }

    @Test
    void androidPluginRequiresAnAndroidPlugin() {
        // With the withoutAndroid property set, the example build must fail and explain why.
        def out = gradle(new File(EXAMPLES, 'android'), false, '-PwithoutAndroid', 'tasks')
        assertTrue(out.contains("The 'android' or 'android-library' plugin is required."))
    }

    /**
     * Writes a throwaway iOS build script into the temporary folder with the given plugin lines
     * and dart block, then runs dartObjCTask expecting it to fail and returns the output.
     */
    private String iosBuild(String plugins, String dart) {
        new File(temp.root, 'build.gradle').text = """
            buildscript { repositories { mavenLocal() }; dependencies { classpath 'io.belvovan:dart-gradle-plugin:1.0' } }
            $plugins
            apply plugin: 'io.belvovan.dart-ios'
            dart { $dart }
            task ObjectiveCCompile(type: ObjectiveCCompile)
        """
        gradle(temp.root, false, 'dartObjCTask')
    }

    @Test
    void iosErrorPaths() {
        assertTrue(iosBuild('', '').contains('The objective-c plugin is required'))
        String objc = "apply plugin: 'objective-c'"
        assertTrue(iosBuild(objc, "output = 'out'").contains("Missing 'darts' configuration"))
        assertTrue(iosBuild(objc, "darts = 'darts'").contains("Missing 'output' configuration"))
        assertTrue(iosBuild(objc, "darts = 'nowhere'; output = 'out'").contains("File not found: ${temp.root}/nowhere"))
        // A method without a name reaches the parser's name check with null, hence "not null" in
        // the message.
        new File(temp.root, 'bad.json').text = '{"name": "Bad", "methods": [{"description": "no name"}]}'
        assertTrue(iosBuild(objc, "darts = 'bad.json'; output = 'out'").contains("Invalid dart file ${temp.root}/bad.json: 'name' must be a name, not null"))
    }
}
