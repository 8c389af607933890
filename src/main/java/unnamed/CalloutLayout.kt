package unnamed

/**
 * Places callout boxes horizontally, in the order of their anchors. Boxes keep their natural
 * widths (capped to an equal share of the width left after the gaps only when they would
 * overflow), sit centered on their anchor where room allows, and stay at least [gap] apart
 * within [totalWidth]. Slots are returned in the same order as the inputs.
 */
fun layoutCallouts(anchors: List<Double>, widths: List<Double>, totalWidth: Double, gap: Double): List<CalloutSlot> {
    // Each anchor pairs with the width at the same index, so the two lists must match in size; a
    // mismatch fails with IllegalArgumentException.
    require(anchors.size == widths.size) {
        "callout placement needs one width per anchor, got ${anchors.size} anchors and ${widths.size} widths"
    }
    // Returning early skips the division by the box count when there are no boxes.
    if(anchors.isEmpty()) return emptyList()
    // Oversized boxes take an equal share of the available width, so the row never overflows.
    val availableWidth = totalWidth - gap * (anchors.size - 1)
    val fairShare = availableWidth / anchors.size
    // Capping applies only on overflow. Example: widths 50, 50, 200 with gap 10 in 300 sum to 320,
    // so the share is (300 - 20) / 3 ≈ 93.3, giving 50, 50 and 93.3.
    val resolvedWidths = if(widths.sum() + gap * (anchors.size - 1) > totalWidth) {
        widths.map { minOf(it, fairShare) }
    } else widths
    // Walk the boxes in anchor order, each one moving only enough to clear the previous box.
    val order = anchors.indices.sortedBy { anchors[it] }
    val lefts = DoubleArray(order.size)
    order.forEachIndexed { i, idx ->
        val previousRight = if(i == 0) 0.0 else lefts[i - 1] + resolvedWidths[order[i - 1]] + gap
        // The left edge is never below 0 for the first box, and never closer than gap to the box
        // before.
        lefts[i] = maxOf(anchors[idx] - resolvedWidths[idx] / 2, previousRight)
    }
    // Pull the row back in from the right edge, keeping the anchor order intact.
    for(i in order.indices.reversed()) {
        val idx = order[i]
        val nextLeft = if(i == order.size - 1) totalWidth else lefts[i + 1] - gap
        // A box moves only leftward here, ending at least gap before the next box or at
        // totalWidth. If the boxes can't fit, the first lefts may go negative.
        lefts[i] = minOf(lefts[i], nextLeft - resolvedWidths[idx])
    }
    // Sorted positions are mapped back to input order. indexOf makes this quadratic in the box
    // count.
    return anchors.indices.map { CalloutSlot(lefts[order.indexOf(it)], resolvedWidths[it]) }
}

/** The horizontal place of one callout box: its left edge [minX] and its [width]. */
data class CalloutSlot(val minX: Double, val width: Double) {
    val maxX: Double get() = minX + width
}

/**
 * The computed layout of a tour image with its callouts: the image size, the image box's place
 * and size, the heights of the rows above and below it, and each callout's slot and card height.
 */
data class CalloutLayout(
    val imageWidth: Double,
    val imageHeight: Double,
    val imageX: Double,
    val imageY: Double,
    val imageBoxWidth: Double,
    val imageBoxHeight: Double,
    val aboveRowHeight: Double,
    val belowRowY: Double,
    val totalHeight: Double,
    val slots: Map<CalloutItem, CalloutSlot>,
    val cardHeights: Map<CalloutItem, Double>,
)
