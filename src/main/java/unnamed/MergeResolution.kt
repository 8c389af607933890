/*
 * Kinds of merge block; covers tells which sides each kind touches.
 */
package unnamed

enum class MergeResolution {
    LEFT, RIGHT, BOTH_SAME, CONFLICT;

    fun covers(side: Side4): Boolean = when (this) {
        LEFT -> side == Side4.LEFT
        RIGHT -> side == Side4.RIGHT
        BOTH_SAME, CONFLICT -> true
    }
}
