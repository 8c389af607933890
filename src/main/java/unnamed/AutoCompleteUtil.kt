package unnamed

/**
 * When the SQL editor opens its completion by itself ([AutoCompleteTrigger]): while a word is being typed, and
 * then through the editor's completion provider ([EditorModel.getDecorator]) in its completion popup.
 */
object AutoCompleteUtil {

    /** Letters typed before [position], at the start of a word, ask for completion; digits or a blank do not. */
    fun shouldTrigger(position: TextPosition, document: TextDocument): Boolean {
        val line = document.getLine(position.line)
        val end = position.column.coerceIn(0, line.length)
        var start = end
        while (start > 0 && (line[start - 1].isLetterOrDigit() || line[start - 1] == '_')) start--
        // A word that starts with a letter, right before the caret.
        return start < end && line[start].isLetter()
    }

    /** Asks the editor's completion provider for the words that fit the text before the caret, in its popup. */
    fun open(editor: CodeEditor2) {
        val model = editor.view()
        val provider = model.getDecorator() ?: return
        provider.perform(editor, model.ensureScrollHelper(), true)
    }
}
