package unnamed

/**
 * Line map between two sides of a diff. Maps are piecewise-linear across the anchors the
 * blocks provide, so a line jump maps as a jump instead of being smeared along a straight
 * line across the whole file.
 */
class LineMapping(
    blocks: List<DiffBlock2>,
    leftLineCount: Int,
    rightLineCount: Int,
) {
    private val leftAnchors: IntArray
    private val rightAnchors: IntArray

    /**
     * Anchors start at (0, 0) and end at the two line counts; each block adds its start and end
     * pair.
     */
    init {
        val left = ArrayList<Int>(2 * blocks.size + 2)
        val right = ArrayList<Int>(2 * blocks.size + 2)

        left += 0
        right += 0
        for (block in blocks) {
            addAnchor(left, right, block.leftRange.first, block.rightRange.first)
            addAnchor(left, right, block.leftRange.end(), block.rightRange.end())
        }

        addAnchor(left, right, leftLineCount, rightLineCount)

        leftAnchors = left.toIntArray()
        rightAnchors = right.toIntArray()
    }

    fun mapLeftToRight(line: Double): Double = interpolate(line, leftAnchors, rightAnchors)

    fun mapRightToLeft(line: Double): Double = interpolate(line, rightAnchors, leftAnchors)

    private fun addAnchor(
        left: MutableList<Int>,
        right: MutableList<Int>,
        leftAnchor: Int,
        rightAnchor: Int,
    ) {
        val prevLeft = left.last()
        val prevRight = right.last()

        // Decreasing anchors would break the binary search in findSegment, so they are rejected.
        require(leftAnchor >= prevLeft && rightAnchor >= prevRight) {
            "the anchors of a line mapping have to be non-decreasing on both sides, " +
                "but ($leftAnchor, $rightAnchor) follows ($prevLeft, $prevRight); " +
                "the blocks and the line counts have to come from one pair of documents, " +
                "in block order"
        }

        // Duplicate points are dropped so no segment has zero length on both sides.
        if (leftAnchor == prevLeft && rightAnchor == prevRight) return

        left += leftAnchor
        right += rightAnchor
    }

    private fun interpolate(
        line: Double,
        from: IntArray,
        to: IntArray,
    ): Double {
        val last = from.size - 1
        // Lines before the first anchor or past the last shift by that anchor's offset instead of
        // being interpolated.
        if (line <= from[0]) return line + (to[0] - from[0])
        if (line > from[last]) return line + (to[last] - from[last])

        val hi = findSegment(line, from)
        val lo = hi - 1

        // Can be 0 when only the other side advanced (a pure insertion); then this division is by
        // zero.
        val fromSpan = from[hi] - from[lo]

        // Example: anchors left [10, 20], right [10, 40]; line 15 maps to 10 + 5 * 30 / 10 = 25.
        return to[lo] + (line - from[lo]) * (to[hi] - to[lo]) / fromSpan
    }

    /** First anchor `i >= 1` with `anchors[i] >= line`, so `anchors[i - 1] < line`. */
    private fun findSegment(
        line: Double,
        anchors: IntArray,
    ): Int {
        var lo = 1
        var hi = anchors.size - 1
        while (lo < hi) {
            val mid = (lo + hi) / 2
            if (anchors[mid] >= line) hi = mid else lo = mid + 1
        }

        return lo
    }
}

/** The first line after the range; an empty range (a pure insertion on the other side) ends where it begins. */
private fun IntRange.end(): Int = RangeEndKt.end(this)
