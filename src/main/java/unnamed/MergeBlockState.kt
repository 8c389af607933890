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
        get() = !isUnresolved(Side.LEFT) && !isUnresolved(Side.RIGHT)

    fun resolutionFor(side: Side): ResolutionState2 = when (side) {
        Side.LEFT -> leftResolution
        Side.RIGHT -> rightResolution
    }

    fun isUnresolved(side: Side): Boolean =
        block.kind.covers(side) && resolutionFor(side) == ResolutionState2.UNRESOLVED
}
