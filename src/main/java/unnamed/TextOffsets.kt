package unnamed

/**
 * Converts the 1-based [Caret] positions and zero-based text offsets to the
 * editor's zero-based [TextPosition]s.
 */
object TextOffsets {
    /** Converts a 1-based [LineColumnCaret] to a zero-based [TextPosition]. */
    fun toZeroBased(caret: LineColumnCaret): TextPosition = TextPosition(caret.line - 1, caret.column - 1)

    /**
     * Converts a zero-based [Selection] over [text] to a [ScreenRefPair] of
     * zero-based [TextPosition]s.
     *
     * @param selection the zero-based absolute offsets.
     * @param text the full text the offsets index into.
     */
    fun toSelection(selection: Selection, text: String): ScreenRefPair {
        // Only the end offset is checked; toLineColumn indexes the text up to each offset, so an
        // offset past the end would throw.
        require(selection.to <= text.length) {
            "selection to (${selection.to}) is past the end of the text (length ${text.length})"
        }
        return ScreenRefPair(toLineColumn(text, selection.from), toLineColumn(text, selection.to))
    }

    /** The zero-based line/column of the absolute [offset] within [text]. */
    private fun toLineColumn(text: String, offset: Int): TextPosition {
        var line = 0
        var lineStart = 0
        // Newlines before the offset are counted; for offset 4 in "ab\ncd" the result is line 1,
        // column 1, since that line starts at 3.
        repeat(offset) { i ->
            if (text[i] == '\n') {
                line++
                lineStart = i + 1
            }
        }
        return TextPosition(line, offset - lineStart)
    }
}
