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

    /** The address of the type's JSDoc page, or null when JSDoc has none. */
    String link(String type) {
        type in documented ? "${jsDocPath}/${type}.html" : null
    }
}
