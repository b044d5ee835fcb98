/*
 * Checks that DartParser rejects malformed dart files with messages prefixed by the file name, and
 * that a method without returns gets void and no params.
 */
package io.belvovan.interpretor.parser

import static org.junit.Assert.*

import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class DartParserTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder()

    /**
     * Returns the message without its prefix; fail throws AssertionError, not
     * IllegalArgumentException, so a file that parses escapes the catch and fails the test.
     */
    private String failure(String json) {
        File file = temp.newFile()
        file.text = json
        try {
            new DartParser(file).readDart()
            fail(json)
        } catch (IllegalArgumentException e) {
            assertTrue(e.message, e.message.startsWith("Invalid dart file ${file}: "))
            e.message - "Invalid dart file ${file}: "
        }
    }

    @Test
    void rejectsFilesThatAreNoDart() {
        // The JSON parser's own message varies, so only its presence is checked.
        assertTrue(failure('{"name": ').length() > 0)
        assertEquals('not a JSON object', failure('["Camera"]'))
        assertEquals("'methods' must be a list", failure('{"name": "Camera", "methods": "all"}'))
        assertEquals("'type' must be a name, not 1", failure('{"name": "C", "methods": [{"name": "m", "params": [{"name": "p", "type": 1}]}]}'))
        assertEquals("'name' must be a name, not take picture", failure('{"name": "C", "methods": [{"name": "take picture"}]}'))
    }

    @Test
    void methodsWithoutReturnsReturnVoid() {
        File file = temp.newFile()
        file.text = '{"name": "Camera", "methods": [{"name": "close"}]}'
        def dart = new DartParser(file).readDart()
        assertEquals(['close', 'void', []], dart.methods.collect { [it.name, it.returns, it.params] }.first())
    }
}
