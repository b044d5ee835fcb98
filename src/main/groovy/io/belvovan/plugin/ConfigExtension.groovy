/*
 * Holds the build-script settings for dart code generation: where the dart definitions are, the
 * output directory, the Java base package, the API file name and an optional JSDoc path. Each
 * value is stored as a plain String.
 */
package io.belvovan.plugin

class ConfigExtension {

    /**
     * Name of the configuration extension
     */
    final static String EXTENSION_NAME = "dart"

    /**
     * Path to darts definition. This path can point to a specific file
     * or to a directory containing all darts definition.
     */
    String darts

    /**
     * Path to the output directory where generated files will be located
     */
    String output

    /**
     * Java package under which java classes will be generated.
     */
    String javaBasePackage

    /**
     * Name of the file which define the Java classes.
     */
    String apiName

    /**
     * Path to the JSDoc description file (optional)
     */
    String jsDocPath

    /** For the iOS plug-in, where the build script sets every value. */
    ConfigExtension() {
    }

    /**
     * Parameters are typed Object so callers can pass files, GStrings or strings; Groovy turns a
     * non-String argument into its toString() form when storing it in the String fields.
     */
    ConfigExtension(Object darts, Object output, Object basePackage, Object apiName, String jsDocPath) {
        this.darts = darts
        this.output = output
        this.javaBasePackage = basePackage
        this.apiName = apiName
        this.jsDocPath = jsDocPath
    }
}
