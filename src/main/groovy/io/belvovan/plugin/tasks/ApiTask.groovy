/*
 * Gradle task that builds the SDK's API documentation file from the parsed darts. For each dart it
 * computes the paths of two Java files, one ending in Dart and one ending in DartSkel, under the
 * Java output tree. It hands those paths to APIGenerator, which writes <libraryName>.json into the
 * output directory.
 */
package io.belvovan.plugin.tasks

import io.belvovan.generation.api.APIGenerator
import io.belvovan.interpretor.main.StringUtils
import io.belvovan.interpretor.structure.Dart

class ApiTask extends GenerationTask {

    /**
     * Location of the Java head code
     */
    String javaOutputDir

    /**
     * Output package of the Java generated (root directory)
     */
    String javaOutPackage

    /**
     * Name of the SDK
     */
    String libraryName

    protected void generateAndWriteFiles(List<Dart> dartList) {
        List<String> input = fillDartList(dartList)

        // For example, a libraryName of sdk gives output/sdk.json.
        File resultFile = new File(output, libraryName + ".json")

        def generator = new APIGenerator(resultFile, libraryName, input)
        generator.generateDocumentation()
    }

    /**
     * Keeps input order and adds two entries per dart, the Dart path first and then the DartSkel
     * path.
     */
    private List<String> fillDartList(List<Dart> dartList) {
        List<String> input = new ArrayList<>()
        for (Dart dart : dartList) {
            input.add(fileName(dart, "Dart"))
            input.add(fileName(dart, "DartSkel"))
        }
        return input
    }

    private String fileName(Dart dart, String suffix) {
        // The package dots become path separators. For example, gen, io.x and a dart named Wifi
        // give gen/io/x/wifi/, then the capitalized name, then the suffix and .java.
        javaOutputDir + "/" + javaOutPackage.replace(".", File.separator) +
                "/" + dart.name.toLowerCase() + "/" + StringUtils.capitalize(dart.name) + suffix + ".java"
    }
}
