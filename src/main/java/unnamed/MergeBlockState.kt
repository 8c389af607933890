package unnamed

/**
 * Resolution state of one merge block: each side carries its own resolution, and [result] is the
 * block's range in the result document.
 */
data class MergeBlockState(
    val block: MergeBlock,
    val result: IntRange,
    val leftResolution: ResolutionState2 = ResolutionState2.UNRESOLVED,
    val rightResolution: ResolutionState2 = ResolutionState2.UNRESOLVED,
    val edited: Boolean = false,
    val damaged: Boolean = false
) {
    /**
     * A side the block's kind does not cover never counts as unresolved, so a one-sided block
     * needs only that side resolved.
     */
    val isResolved: Boolean
        get() = !isUnresolved(Side4.LEFT) && !isUnresolved(Side4.RIGHT)

    fun resolutionFor(side: Side4): ResolutionState2 = when (side) {
        Side4.LEFT -> leftResolution
        Side4.RIGHT -> rightResolution
    }

    fun isUnresolved(side: Side4): Boolean =
        block.kind.covers(side) && resolutionFor(side) == ResolutionState2.UNRESOLVED
}
