/*
 * Spoon processor that documents the app's public Java types for JSDoc: for each one it appends to
 * the output file a JavaScript constructor and, for each public method, a prototype function, each
 * with a JSDoc comment made from the Javadoc (@param {type} name, @returns {type}).
 */
package io.belvovan.generation

import spoon.processing.AbstractProcessor
import spoon.reflect.code.CtJavaDoc
import spoon.reflect.code.CtJavaDocTag
import spoon.reflect.declaration.CtElement
import spoon.reflect.declaration.CtType

class JSDocAnnotationProcessor extends AbstractProcessor<CtType<?>> {
    private static final Map<String, String> TYPES = [int: 'number', long: 'number', double: 'number', float: 'number',
                                                      boolean: 'boolean', String: 'string']

    private final File output

    JSDocAnnotationProcessor(File output) {
        this.output = output
    }

    /** Each Spoon run, one per variant, writes the file anew. */
    @Override
    void init() {
        super.init()
        output.text = ''
    }

    @Override
    boolean isToBeProcessed(CtType<?> type) {
        type.public && type.topLevel
    }

    @Override
    void process(CtType<?> type) {
        String name = type.simpleName
        StringBuilder js = new StringBuilder(comment(type, ['@constructor'])).append("function ${name}() {}\n\n")
        type.methods.findAll { it.public || type.interface }.sort { it.simpleName }.each { m ->
            def tags = m.parameters.collect { "@param {${jsType(it.type.simpleName)}} ${it.simpleName} ${tag(m, it.simpleName)}" }
            if (m.type.simpleName != 'void') tags << "@returns {${jsType(m.type.simpleName)}} ${tag(m, null)}"
            js.append(comment(m, tags)).append("${name}.prototype.${m.simpleName} = function(${m.parameters*.simpleName.join(', ')}) {};\n\n")
        }
        output << js.toString()
    }

    private static CtJavaDoc javadoc(CtElement element) {
        element.comments.find { it instanceof CtJavaDoc } as CtJavaDoc
    }

    private static String comment(CtElement element, List<String> tags) {
        "/**\n" + ([javadoc(element)?.longDescription] + tags).findAll().collect { " * ${it.trim()}\n" }.join('') + " */\n"
    }

    /** The text of the method's @param tag for the parameter, or of its @return tag when param is null. */
    private static String tag(CtElement method, String param) {
        def tag = javadoc(method)?.tags?.find {
            param ? it.type == CtJavaDocTag.TagType.PARAM && it.param == param : it.type == CtJavaDocTag.TagType.RETURN
        }
        tag ? tag.content.trim() : ''
    }

    private static String jsType(String javaType) {
        TYPES[javaType] ?: javaType
    }
}
