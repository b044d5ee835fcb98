/*
 * Knows the classes that have a JSDoc page (the page names without .html) and gives the link to a
 * type's page under jsDocPath.
 */
package io.belvovan.generation.dart.html

class JsDocLinker {
    private final Set<String> documented
    private final String jsDocPath

    JsDocLinker(List<String> jsDocFileNames, String jsDocPath) {
        this.documented = jsDocFileNames as Set
        this.jsDocPath = jsDocPath
    }

    /** The address of the JSDoc page of the type (a simple or qualified name), or null when JSDoc has none. */
    String link(String type) {
        String name = type.tokenize('.').last()
        name in documented ? "${jsDocPath}/${name}.html" : null
    }
}
