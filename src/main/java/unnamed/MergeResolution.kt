package unnamed

enum class MergeResolution {
    LEFT, RIGHT, BOTH_SAME, CONFLICT;

    /**
     * BOTH_SAME and CONFLICT involve both sides; LEFT and RIGHT involve only their own.
     */
    fun covers(side: Side): Boolean = when (this) {
        LEFT -> side == Side.LEFT
        RIGHT -> side == Side.RIGHT
        BOTH_SAME, CONFLICT -> true
    }
}
