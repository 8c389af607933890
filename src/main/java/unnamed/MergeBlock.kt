/*
 * Holds one region's base, left and right ranges and its resolution; getRange picks left or right
 * by side.
 */
package unnamed

import kotlin.ranges.IntRange

data class MergeBlock(
    val base: IntRange,
    val left: IntRange,
    val right: IntRange,
    val kind: MergeResolution
) {
    fun getRange(side: Side4): IntRange {
        return when (side) {
            Side4.LEFT -> left
            Side4.RIGHT -> right
        }
    }
}
