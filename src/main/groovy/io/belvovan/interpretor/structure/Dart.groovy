/*
 * One API object read from a dart file: its name, description and methods, each method with its
 * parameters and return type as Java type names.
 */
package io.belvovan.interpretor.structure

class Dart {
    String name
    String description
    List<Method> methods

    static class Method {
        String name
        String description
        List<Param> params
        String returns
    }

    static class Param {
        String name
        String type
        String description
    }
}
