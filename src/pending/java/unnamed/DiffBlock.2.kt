package unnamed

data class DiffBlock(
    val left: IntRange,
    val right: IntRange,
    // Per-side changed word tokens for each line inside this block
    val leftWordSpans: List<List<WordSpan>> = emptyList(),
    val rightWordSpans: List<List<WordSpan>> = emptyList(),
) {
    /**
     * Lines outside the block or without span data give an empty list.
     */
    fun leftSpansAt(docLine: Int): List<WordSpan> =
        (docLine - left.first)
            .let { if (it in leftWordSpans.indices) leftWordSpans[it] else emptyList() }

    fun rightSpansAt(docLine: Int): List<WordSpan> =
        (docLine - right.first)
            .let { if (it in rightWordSpans.indices) rightWordSpans[it] else emptyList() }
}
