package unnamed

/**
 * A highlight over columns start until end of one document line; a mark from column 0 to
 * Int.MAX_VALUE covers the whole line.
 */
class MarkRange(val start: Int, val end: Int, val type: HighlightType) {
    fun kind(): HighlightType = type

    fun isLineMark(): Boolean = start == 0 && end == Int.MAX_VALUE

    fun contains(column: Int): Boolean = column >= start && column < end
}
