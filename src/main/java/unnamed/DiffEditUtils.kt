package unnamed

/** Line replacements that the diff and merge views make in a document, recorded for undo. */
object DiffEditUtils {
    /**
     * Replaces the lines of range (empty for an insertion before range.first) with the given
     * lines; unchanged lines are left alone and a document keeps at least one line.
     */
    fun replaceLines(document: TextDocument, range: IntRange, lines: List<String>) {
        val first = range.first
        val count = if (range.isEmpty()) 0 else range.last - range.first + 1
        val common = minOf(count, lines.size)
        for (k in 0 until common) {
            if (document.getLine(first + k) != lines[k]) document.recordEdit(LineSplit(first + k, lines[k]).execute(document))
        }
        for (k in common until lines.size) {
            document.recordEdit(LineInsertWithMode(first + k, lines[k], ReplyStatus.NO).execute(document))
        }
        repeat(count - common) {
            if (document.lines.size > 1) {
                document.recordEdit(LineRemove(first + common).execute(document))
            } else {
                document.recordEdit(LineSplit(0, "").execute(document))
            }
        }
    }
}
