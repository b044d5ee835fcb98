/*
 * Generates Java sources from the parsed Dart list with a DartGenerator built on output and
 * basePackage, then writes the returned map of files.
 */
package io.belvovan.plugin.tasks

import io.belvovan.interpretor.main.DartGenerator
import io.belvovan.interpretor.structure.Dart

class JavaTask extends GenerationTask {
    String basePackage
    String dartsOutput

    @Override
    protected void generateAndWriteFiles(List<Dart> dartList) {
        def generator = new DartGenerator(output, basePackage)
        Map map = generator.generateJava(dartList)
        generator.writeFiles(map)
    }
}
