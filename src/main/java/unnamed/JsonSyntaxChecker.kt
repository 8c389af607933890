/*
 * Marks the first JSON parse error in an editor using one shared Jackson JsonFactory. checkJson
 * clears old errors, parses the model from offset 0, and highlights five columns at the reported
 * location.
 */
package unnamed

import com.fasterxml.jackson.core.JsonFactory
import com.fasterxml.jackson.core.JsonParseException
import java.io.Reader

object JsonSyntaxChecker : (CodeEditor2) -> Unit {
    private val jsonFactory = JsonFactory()

    fun checkJson(editor: CodeEditor2) { editor.clearErrors()
        if (editor.model.isEmpty()) return
        val e = findJsonError(editor.model.reader(0)) ?: return
        val location = e.location ?: return
        val line = if (location.lineNr == -1) 0 else (location.lineNr - 1)
        val column = if (location.columnNr == -1) 0 else (location.columnNr - 1)
        val originalMessage = e.originalMessage
        editor.addError(line, column, (column + 5), originalMessage, false) }

    /**
     * Reads the first token and skips past its children, so input after the first complete value
     * is not read. Returns null for empty or valid input.
     */
    fun findJsonError(reader: Reader): JsonParseException? {
        return try { jsonFactory.createParser(reader).use { parser ->
                if (parser.nextToken() != null) { parser.skipChildren()
                    parser.finishToken() } }
            null }
        catch (e: JsonParseException) { e } }

    override fun invoke(editor: CodeEditor2) { checkJson(editor) }
}
