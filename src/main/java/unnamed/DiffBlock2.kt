/*
 * Holds one diff block's line ranges on each side and, per line, the changed spans to highlight.
 */
package unnamed

data class DiffBlock2(
    val leftRange: IntRange,
    val rightRange: IntRange,
    // Per-side changed word tokens for each line inside this block
    val leftWordSpans: List<List<CharSpan>> = emptyList(),
    val rightWordSpans: List<List<CharSpan>> = emptyList(),
) {
    /**
     * Converts a document line to a block-relative index; lines outside the stored spans yield an
     * empty list.
     */
    fun leftSpansAt(docLine: Int): List<CharSpan> =
        (docLine - leftRange.first)
            .let { if (it in leftWordSpans.indices) leftWordSpans[it] else emptyList() }

    fun rightSpansAt(docLine: Int): List<CharSpan> =
        (docLine - rightRange.first)
            .let { if (it in rightWordSpans.indices) rightWordSpans[it] else emptyList() }
}
