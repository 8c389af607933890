/*
 * Adapts a TextDocument to the LineBuffer interface: lines are read straight from the document's
 * line list, and per-line flags are stored as FIND marker flags on the document.
 */
package unnamed

class EditorLineSource(private val document: TextDocument) : LineBuffer {
    override fun lineCount() = document.lines.size

    override fun getLines(from: Int, to: Int) = document.lines.subList(from, to).toTypedArray()

    override fun setLineFolded(line: Int, flagged: Boolean) {
        document.setMarkerFlag(line, HighlightKind2.FIND, flagged) }

    override fun clear() { document.clearMarkerFlag(HighlightKind2.FIND) }
}
