/*
 * Reads one dart file, a JSON object such as {"name": "Camera", "description": "...", "methods":
 * [{"name": "takePicture", "params": [{"name": "quality", "type": "int"}], "returns": "String"}]},
 * into a Dart. A file that is not such an object fails with a message naming the file.
 */
package io.belvovan.interpretor.parser

import groovy.json.JsonSlurper
import io.belvovan.interpretor.structure.Dart

class DartParser {
    private final File file

    DartParser(File file) {
        this.file = file
    }

    Dart readDart() {
        def json
        try {
            json = new JsonSlurper().parse(file)
        } catch (Exception e) {
            throw new IllegalArgumentException("Invalid dart file ${file}: ${e.message}", e)
        }
        if (!(json instanceof Map)) throw new IllegalArgumentException("Invalid dart file ${file}: not a JSON object")
        new Dart(name: identifier(json, 'name'), description: json.description ?: '', methods: list(json, 'methods').collect { m ->
            new Dart.Method(name: identifier(m, 'name'), description: m.description ?: '', returns: m.returns ?: 'void',
                    params: list(m, 'params').collect { p ->
                        new Dart.Param(name: identifier(p, 'name'), type: identifier(p, 'type'), description: p.description ?: '')
                    })
        })
    }

    private String identifier(def map, String key) {
        def value = map instanceof Map ? map[key] : null
        if (!(value instanceof String) || !(value ==~ /[A-Za-z_][\w.]*/)) {
            throw new IllegalArgumentException("Invalid dart file ${file}: '${key}' must be a name, not ${value}")
        }
        value
    }

    private List list(Map map, String key) {
        def value = map[key] ?: []
        if (!(value instanceof List)) throw new IllegalArgumentException("Invalid dart file ${file}: '${key}' must be a list")
        value
    }
}
