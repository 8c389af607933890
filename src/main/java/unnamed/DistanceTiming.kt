/*
 * Turns a move's distance into a pace-scaled duration in milliseconds, measured against a
 * reference length of at least 8.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.gesture.Pace
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.roundToLong
import kotlin.ranges.coerceIn

object DistanceTiming {

    fun durationFor(distance: Double, reference: Double, pace: Pace): Long {
        val longest = max(reference, 8.0)
        // A distance equal to the reference gives 100 + 150·log2(2) = 250 ms; before pace the
        // result stays within 250 to 1200.
        val ms = (100 + 150 * log2(distance / longest + 1)).coerceIn(250.0, 1200.0)
        return (ms * pace.scale / pace.cursorSpeed).roundToLong()
    }

    fun durationOf(pace: Pace): Long = (1200 * pace.scale / pace.cursorSpeed).roundToLong()

    private fun log2(value: Double): Double = ln(value) / ln(2.0)

}
