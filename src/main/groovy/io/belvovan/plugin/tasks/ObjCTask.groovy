/*
 * Generates iOS files from the parsed Dart list through DartGenerator.generateIOS, then writes the
 * returned file map under output.
 */
package io.belvovan.plugin.tasks

import io.belvovan.interpretor.main.DartGenerator
import io.belvovan.interpretor.structure.Dart

class ObjCTask extends GenerationTask {

    @Override
    protected void generateAndWriteFiles(List<Dart> dartList) {
        def generator = new DartGenerator(output)
        Map map = generator.generateIOS(dartList)
        generator.writeFiles(map)
    }
}
