package unnamed

/**
 * Shared text-editor helper methods.
 *
 * Stateless.
 */
object EditorTextHelper {
    /**
     * Sets the [w] caret position or selection described by [change].
     *
     * @param w the text editor.
     * @param change the caret or selection position.
     */
    fun applyChange(w: CodeEditor2, change: Caret) {
        when (change) {
            is LineColumnCaret -> {
                // The caret is converted from 1-based to the editor's zero-based line and column;
                // for example line 3, column 1 becomes 2, 0.
                val k = TextOffsets.toZeroBased(change)
                w.setPosition(k.line, k.column)
            }
            is Selection -> {
                // Selection offsets are resolved against the full editor text, so they count
                // newline characters too.
                val range = TextOffsets.toSelection(change, w.text)
                w.select(range.first, range.second)
            }
        }
    }

    /**
     * Returns the [w] lines from [fromLine] to [toLine] (both 1-based,
     * inclusive), joined with `\n` and no trailing newline.
     *
     * @param w the text editor.
     * @param fromLine first line, 1-based. Default: `1`.
     * @param toLine last line, 1-based. Default: last line of the content.
     * @return the requested lines, joined with `\n`.
     */
    fun getLines(
        w: CodeEditor2,
        fromLine: Int = 1,
        toLine: Int = w.lineCount,
    ): String {
        // An empty range is rejected: toLine must be at least fromLine, and both must lie within
        // the editor's line count.
        require(fromLine in 1..w.lineCount) { "fromLine $fromLine is out of range for an editor of ${w.lineCount} lines" }
        require(toLine in fromLine..w.lineCount) {
            "toLine $toLine is out of range for an editor of ${w.lineCount} lines starting at fromLine $fromLine"
        }
        return (fromLine..toLine).joinToString(separator = "\n") { i -> w.lineText(i - 1) }
    }

    /**
     * Inserts [s] at the [w] caret or over the current selection.
     *
     * @param w the text editor.
     * @param s the text to insert.
     */
    fun insertText(
        w: CodeEditor2,
        s: String,
    ) {
        w.insert(s)
    }

    /**
     * Returns the [w] caret position, both 1-based.
     *
     * @param w the text editor.
     * @return the caret position.
     */
    fun getCaretPosition(w: CodeEditor2): LineColumnCaret {
        val k = w.caretPosition
        // The editor reports zero-based values; 1 is added to each so the result matches the
        // 1-based input of applyChange.
        return LineColumnCaret(k.line + 1, k.column + 1)
    }

    /**
     * Returns the [w] selection as a zero-based [Selection], or `null` when
     * there is no selection.
     *
     * @param w the text editor.
     * @return the selection, or null when nothing is selected.
     */
    fun getSelectionRange(w: CodeEditor2): Selection? {
        if (!w.document().hasSelection()) return null
        val text = getLines(w)
        fun toOffset(position: TextPosition): Int {
            var offset = 0
            // Each repeat jumps past the next newline; for line 2 in "ab\ncd\nef" the offset
            // becomes 3 and then 6.
            repeat(position.line) { offset = text.indexOf('\n', offset) + 1 }
            return offset + position.column
        }
        return Selection(toOffset(w.selection.min), toOffset(w.selection.max))
    }
}
