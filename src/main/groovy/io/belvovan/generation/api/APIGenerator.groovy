/*
 * Writes a JSON type definition for code completion from generated Java files: for each public
 * method of each class, its parameters and return type as JavaScript types and its Javadoc text.
 * The Java files are read with Spoon; files that do not exist are skipped.
 */
package io.belvovan.generation.api

import groovy.json.JsonOutput
import spoon.Launcher
import spoon.reflect.code.CtJavaDoc
import spoon.reflect.declaration.CtType

class APIGenerator {
    private static final Map<String, String> TYPES = [int: 'number', long: 'number', double: 'number', float: 'number',
                                                      boolean: 'bool', String: 'string']

    private final File resultFile
    private final String libraryName
    private final List<String> javaFiles

    APIGenerator(File resultFile, String libraryName, List<String> javaFiles) {
        this.resultFile = resultFile
        this.libraryName = libraryName
        this.javaFiles = javaFiles
    }

    void generateDocumentation() {
        Map api = ['!name': libraryName]
        def launcher = new Launcher()
        launcher.environment.noClasspath = true
        javaFiles.findAll { new File(it).exists() }.each { launcher.addInputResource(it) }
        for (CtType<?> type : launcher.buildModel().allTypes) {
            api[type.simpleName] = type.methods.findAll { it.public || type.interface }.sort { it.simpleName }.collectEntries { m ->
                String params = m.parameters.collect { "${it.simpleName}: ${jsType(it.type.simpleName)}" }.join(', ')
                String returns = m.type.simpleName == 'void' ? '' : " -> ${jsType(m.type.simpleName)}"
                def doc = m.comments.find { it instanceof CtJavaDoc } as CtJavaDoc
                [(m.simpleName): ['!type': "fn(${params})${returns}".toString(), '!doc': doc ? doc.longDescription : '']]
            }
        }
        resultFile.parentFile.mkdirs()
        resultFile.setText(JsonOutput.prettyPrint(JsonOutput.toJson(api)), 'UTF-8')
    }

    private static String jsType(String javaType) {
        TYPES[javaType] ?: javaType
    }
}
