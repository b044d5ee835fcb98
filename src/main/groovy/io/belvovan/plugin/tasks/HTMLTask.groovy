/*
 * Generates HTML documentation for the parsed Dart list. The class names that have an .html page
 * in jsDocInputDir, plus jsDocPath, build a JsDocLinker, which DartGenerator.generateHTML uses
 * before the resulting file map is written under output.
 */
package io.belvovan.plugin.tasks

import io.belvovan.generation.dart.html.JsDocLinker
import io.belvovan.interpretor.main.DartGenerator
import io.belvovan.interpretor.structure.Dart

class HTMLTask extends GenerationTask {
    File jsDocInputDir
    String jsDocPath

    @Override
    protected void generateAndWriteFiles(List<Dart> dartList) {
        def linker = new JsDocLinker(documentedClasses(), jsDocPath)
        def generator = new DartGenerator(output)
        Map map = generator.generateHTML(dartList, linker)
        generator.writeFiles(map)
    }

    private List<String> documentedClasses() {
        def classFiles = jsDocInputDir.listFiles(new FilenameFilter() {
            @Override
            boolean accept(File dir, String name) {
                return dir.name.equals(jsDocInputDir.name) && name.endsWith(".html")
            }
        })
        // Each file name becomes the text before the first ".html", so "Widget.html" yields
        // "Widget". The split takes a regex, so the dot is escaped.
        return classFiles.collect { file -> file.name.split(/\.html/)[0] }
    }
}
