/*
 * Adds code generation to an Android Gradle build. It registers a `dart` configuration extension
 * with default paths, requires exactly one of the Android application or library plugins, and sets
 * Spoon to run in check mode with a processor that writes JavaScript documentation to a temporary
 * file. After the build script is evaluated, each variant gets JSDoc, Java, HTML and API tasks.
 * These are wired to run before that variant's Java compilation, and the generated source
 * directory is added to what gets compiled.
 */
package io.belvovan.plugin

import com.android.build.gradle.AppPlugin
import com.android.build.gradle.LibraryPlugin
import com.eriwen.gradle.js.JsDocExtension
import com.eriwen.gradle.js.tasks.JsDocTask

import fr.inria.gforge.spoon.SpoonAndroidPlugin
import fr.inria.gforge.spoon.SpoonTaskType

import io.belvovan.generation.JSDocAnnotationProcessor
import io.belvovan.plugin.tasks.ApiTask
import io.belvovan.plugin.tasks.HTMLTask
import io.belvovan.plugin.tasks.JavaTask

import org.mozilla.javascript.Context
import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.api.Task
import org.gradle.api.internal.DefaultDomainObjectSet
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class AndroidPlugin implements Plugin<Project> {
    static final Logger logger = LoggerFactory.getLogger('DartPlugin')

    @Override
    void apply(Project project) {
        // The positional arguments are the defaults for the script directory, output directory,
        // Java package, API name and JSDoc path; for version 1.0 and name foo the path is
        // /jsdoc/1.0/foo.
        project.extensions.create(ConfigExtension.EXTENSION_NAME, ConfigExtension, 'src/main/resources/darts', "${project.buildDir}/generated/source/dart",
                'io.belvovan.dart', 'BelvovanCustomLibrary', '/jsdoc/' + project.version + '/' + project.name)

        // Runs first, so a missing or conflicting Android plugin fails before Spoon or the tasks
        // are configured.
        def variants = checkPluginLoaded(project)
        // This temporary file is written by the Spoon processor and later read as the JSDoc task's
        // source.
        File jsOutput = applySpoonPlugin(project)
        applyJsPluginConfiguration(project)

        // Deferred so values set in the build script's dart block are read, and so the variant set
        // is populated.
        project.afterEvaluate {
            variants.all { variant ->
                String sourcesOutputDir = project.dart.output + "/${variant.name}"
                // Task names end with the variant's name, such as dartJavaTaskDebug, so that no
                // variant replaces another's tasks.
                def jsDocTask = project.task("dartJSDoc${variant.name.capitalize()}", type: JsDocTask, overwrite: true) {
                    destinationDir = new File(project.dart.output + '/resources/jsdoc')
                    source = jsOutput
                }
                def javaTask = project.task("dartJavaTask${variant.name.capitalize()}", type: JavaTask, overwrite: true) {
                    darts = new File(project.dart.darts)
                    output = new File(sourcesOutputDir)
                    basePackage = project.dart.javaBasePackage
                }

                def htmlTask = project.task("dartHTMLTask${variant.name.capitalize()}", type: HTMLTask, overwrite: true) {
                    darts = new File(project.dart.darts)
                    output = new File(project.dart.output + '/resources/html')
                    jsDocInputDir = jsDocTask.destinationDir
                    jsDocPath = project.dart.jsDocPath
                }

                def ternApiTask = project.task("dartApiTask${variant.name.capitalize()}", type: ApiTask, overwrite: true) {
                    darts = new File(project.dart.darts)
                    output = new File(project.dart.output + '/resources/api')
                    libraryName = project.dart.apiName
                    javaOutputDir = sourcesOutputDir
                    javaOutPackage = project.dart.javaBasePackage
                }

                def compileJavaTask = variant.javaCompile
                addToSourceSet(project, compileJavaTask, sourcesOutputDir, variant.name)

                // The Spoon check task, for example spoonCheckDebug, must run first because it
                // fills jsOutput.
                jsDocTask.dependsOn("spoonCheck${variant.name.capitalize()}")
                htmlTask.dependsOn(jsDocTask)
                compileJavaTask.dependsOn ternApiTask, javaTask, htmlTask, jsDocTask
                // The API task reads the Java output directory that the Java task produces.
                ternApiTask.dependsOn javaTask
            }
        }
    }

    private static void applyJsPluginConfiguration(Project project) {
        project.extensions.create('jsdoc', JsDocExtension)
        // JsDocTask runs Rhino from this configuration: the Rhino jar this plug-in depends on.
        project.configurations.create('rhino')
        project.dependencies.add('rhino', project.files(Context.protectionDomain.codeSource.location))
    }

    private static File applySpoonPlugin(Project project) {
        File javascriptOutputFile = File.createTempFile(project.name + '-javascriptDoc', '.js')
        logger.debug('Creating output file: ' + javascriptOutputFile)
        new SpoonAndroidPlugin().apply(project)
        project.spoon.processorsInstance = [new JSDocAnnotationProcessor(javascriptOutputFile)]
        project.spoon.noClasspath = true
        project.spoon.compileOriginalSources = true
        project.spoon.debug = false
        project.spoon.goal = SpoonTaskType.CHECK
        javascriptOutputFile
    }

    /**
     * Returns the variant collection of whichever Android plugin is present, and throws if both or
     * neither are applied.
     */
    private static DefaultDomainObjectSet checkPluginLoaded(Project project) {
        def hasAppPlugin = project.plugins.hasPlugin(AppPlugin)
        def hasLibraryPlugin = project.plugins.hasPlugin(LibraryPlugin)
        if (hasAppPlugin) {
            if (hasLibraryPlugin) {
                throw new IllegalStateException("Having both 'android' and 'android-library' plugin is not supported.")
            }
            return project.android.applicationVariants
        } else if (hasLibraryPlugin) {
            return project.android.libraryVariants
        } else {
            throw new IllegalStateException("The 'android' or 'android-library' plugin is required.")
        }
    }

    private static void addToSourceSet(Project project, Task compileJavaTask, String path, String variantName) {
        // The directory is added to the compile task's inputs and, through matching, to the
        // variant's own Android source set, whether it exists yet or not.
        compileJavaTask.source = compileJavaTask.source + project.files(new File(path))
        project.android.sourceSets.matching { it.name == variantName }.all { sourceSet ->
            sourceSet.java.srcDirs = sourceSet.java.srcDirs + new File(path)
        }
    }
}
