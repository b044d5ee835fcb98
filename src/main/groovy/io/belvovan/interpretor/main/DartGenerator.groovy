/*
 * Turns parsed darts into files: Java (an interface <Name>Dart and a skeleton <Name>DartSkel per
 * dart, in <basePackage>.<name lower case>), Objective-C (a protocol and a skeleton interface and
 * implementation) and HTML pages. Each generate method returns a map of path, relative to output,
 * to file content, which writeFiles writes.
 */
package io.belvovan.interpretor.main

import groovy.xml.MarkupBuilder
import io.belvovan.generation.dart.html.JsDocLinker
import io.belvovan.interpretor.structure.Dart

class DartGenerator {
    /**
     * Objective-C spellings for the Java types that differ; objCType passes int, double, float and
     * void through unchanged and maps every other type, such as Photo, to id.
     */
    private static final Map<String, String> OBJC_TYPES = [String: 'NSString *', boolean: 'BOOL', long: 'long long']

    private final File output
    private final String basePackage

    /**
     * basePackage is used only by generateJava, so the iOS and HTML callers can leave it out.
     */
    DartGenerator(File output, String basePackage = null) {
        this.output = output
        this.basePackage = basePackage
    }

    Map<String, String> generateJava(List<Dart> darts) {
        Map<String, String> files = [:]
        for (Dart dart : darts) {
            // For dart name camera, name is Camera and, with base package io.belvovan.dart, the
            // files land in io/belvovan/dart/camera as CameraDart.java and CameraDartSkel.java.
            String name = StringUtils.capitalize(dart.name)
            String pkg = "${basePackage}.${dart.name.toLowerCase()}"
            String dir = pkg.replace('.', '/')
            // Keys are turned into String because a GString key has a different hash from an equal
            // String, so later lookups by String would miss; each method's Javadoc lists its
            // description, one @param per parameter and an @return unless it returns void.
            files["$dir/${name}Dart.java".toString()] = "package ${pkg};\n\n${javadoc('', [dart.description])}public interface ${name}Dart {\n" +
                    dart.methods.collect { m ->
                        "\n" + javadoc('    ', [m.description] + m.params.collect { "@param ${it.name} ${it.description}" } +
                                (m.returns == 'void' ? [] : ["@return ${m.returns}"])) + "    ${javaSignature(m)};\n"
                    }.join('') + "}\n"
            // Every skeleton method throws UnsupportedOperationException carrying the method name,
            // so calling one the app has not filled in fails at once instead of returning a
            // default.
            files["$dir/${name}DartSkel.java".toString()] = "package ${pkg};\n\n/** Skeleton of {@link ${name}Dart}, to be filled in by the app. */\n" +
                    "public class ${name}DartSkel implements ${name}Dart {\n" + dart.methods.collect { m ->
                        "\n    @Override\n    public ${javaSignature(m)} {\n        throw new UnsupportedOperationException(\"${m.name}\");\n    }\n"
                    }.join('') + "}\n"
        }
        files
    }

    Map<String, String> generateIOS(List<Dart> darts) {
        Map<String, String> files = [:]
        for (Dart dart : darts) {
            String name = StringUtils.capitalize(dart.name)
            // Unlike the Java files, the iOS paths are flat: the protocol and both skeleton files
            // sit directly under output.
            files["${name}Dart.h".toString()] = "#import <Foundation/Foundation.h>\n\n/** ${dart.description} */\n@protocol ${name}Dart <NSObject>\n\n" +
                    dart.methods.collect { "/** ${it.description} */\n${objCSignature(it)};\n" }.join('') + "\n@end\n"
            files["${name}DartSkel.h".toString()] = "#import \"${name}Dart.h\"\n\n@interface ${name}DartSkel : NSObject <${name}Dart>\n@end\n"
            files["${name}DartSkel.m".toString()] = "#import \"${name}DartSkel.h\"\n\n@implementation ${name}DartSkel\n" + dart.methods.collect {
                "\n${objCSignature(it)} {\n    @throw [NSException exceptionWithName:@\"NotImplemented\" reason:@\"${it.name}\" userInfo:nil];\n}\n"
            }.join('') + "\n@end\n"
        }
        files
    }

    Map<String, String> generateHTML(List<Dart> darts, JsDocLinker linker) {
        Map<String, String> files = [:]
        for (Dart dart : darts) {
            def writer = new StringWriter()
            // Renders a type as a link to its JSDoc page when the linker knows one, otherwise as
            // plain code; builder is the delegate of the element the call sits in, so the tag
            // nests there.
            def type = { builder, String t -> linker.link(t) ? builder.a(href: linker.link(t), t) : builder.code(t) }
            new MarkupBuilder(writer).html {
                head { title dart.name }
                body {
                    h1 dart.name
                    p dart.description
                    dart.methods.each { m ->
                        h2 m.name
                        p m.description
                        ul {
                            m.params.each { prm -> li { code prm.name; type(delegate, prm.type); mkp.yield(' ' + prm.description) } }
                        }
                        // A Returns line is written for every method, void included.
                        p { mkp.yield('Returns: '); type(delegate, m.returns) }
                    }
                }
            }
            files["${StringUtils.capitalize(dart.name)}.html".toString()] = "<!DOCTYPE html>\n" + writer
        }
        files
    }

    void writeFiles(Map<String, String> files) {
        // Missing package directories are created first, and existing files are overwritten.
        files.each { path, content ->
            File file = new File(output, path)
            file.parentFile.mkdirs()
            file.setText(content, 'UTF-8')
        }
    }

    private static String javaSignature(Dart.Method m) {
        "${m.returns} ${m.name}(${m.params.collect { "${it.type} ${it.name}" }.join(', ')})"
    }

    /**
     * findAll drops null and empty lines, so a missing description leaves no blank line inside the
     * comment.
     */
    private static String javadoc(String indent, List<String> lines) {
        "${indent}/**\n" + lines.findAll().collect { "${indent} * ${it}\n" }.join('') + "${indent} */\n"
    }

    private static String objCSignature(Dart.Method m) {
        "- (${objCType(m.returns)})${m.name}" + m.params.withIndex().collect { p, i ->
            (i ? " ${p.name}" : '') + ":(${objCType(p.type)})${p.name}"
        }.join('')
    }

    private static String objCType(String type) {
        OBJC_TYPES[type] ?: (type in ['int', 'double', 'float', 'void'] ? type : 'id')
    }
}
