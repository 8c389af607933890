package unnamed

/**
 * Manages the live inline-preview region for in-progress (uncommitted) IME
 * input. Keeps the composition text in the document only while a
 * composition is active.
 */
class ImeComposer(private val editor: TextDocument) {

    private var composeLine = -1
    private var composeStart = -1
    private var composeLength = 0

    val isComposing: Boolean get() = composeLength > 0

    /**
     * Replaces the current composition (if any) with [composition] at the
     * caret. [committed] is inserted as real text; [caret] is the caret
     * offset within [composition], clamped to its length.
     */
    fun setComposition(committed: String, composition: String, caret: Int) {
        if (!editor.editable) return
        editor.clearMultiCursors()
        // The old preview is removed before anything is inserted, so committed text lands where
        // the previous composition started.
        cancelComposition()
        if (committed.isNotEmpty()) {
            editor.deleteSelection()
            editor.insertAt(editor.caret, committed)
        }
        // The preview must stay on one line, because the stored line, column and length describe a
        // single-line span.
        val liveText = composition.replace("\r", "").replace("\n", " ")
        if (liveText.isNotEmpty()) {
            editor.deleteSelection()
            composeLine = editor.caret.line
            composeStart = editor.caret.column
            // The preview insertion is wrapped so the flag is reset even if the insert throws.
            editor.setImmediateEdits(true)
            try {
                editor.insertAt(editor.caret, liveText)
            } finally {
                editor.setImmediateEdits(false)
            }
            composeLength = liveText.length
            editor.addMarkRange(composeLine, composeStart, composeStart + composeLength,
                HighlightType.IME_COMPOSITION)
            // Caret is clamped into the preview, so an out-of-range IME caret lands at the start
            // or end.
            editor.caret.setPosition(composeLine, composeStart + caret.coerceIn(0, composeLength))
        }
    }

    /** Removes any active composition. */
    fun finish() = cancelComposition()

    /**
     * Removes the active composition from the document. No-op when idle.
     */
    private fun cancelComposition() {
        if (composeLength == 0) return
        // Only delete the text if the composition still fits within its line.
        if (composeLine < editor.lines.size && composeStart + composeLength <= editor.lines[composeLine].length) {
            editor.deleteInLine(composeLine, composeStart, composeLength)
            editor.caret.setPosition(composeLine, composeStart)
        }
        // Marks and length are cleared even when the text no longer fits, so the composer never
        // stays stuck composing.
        editor.removeMarks(HighlightType.IME_COMPOSITION)
        composeLength = 0
    }
}
