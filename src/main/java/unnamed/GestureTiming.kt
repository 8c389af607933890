package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.gesture.Pace
import kotlin.math.log2
import kotlin.math.roundToLong

/**
 * How long a cursor glide takes on camera, by Fitts's law: a base time plus a time per bit of the
 * move's difficulty, log2(1 + distance / target size), scaled by the pace and divided by its
 * cursor speed.
 */
object GestureTiming {

    /** The time every glide takes, however short, in milliseconds. */
    private const val BASE_MS = 200.0

    /** The time per bit of difficulty, in milliseconds. */
    private const val PER_BIT_MS = 150.0

    /** The longest distance a glide is timed for; a longer one takes as long as this. */
    private const val MAX_DISTANCE = 4_000.0

    /** The smallest target size a glide is timed for, so a tiny target does not take forever. */
    private const val MIN_TARGET = 8.0

    /** The duration of a glide over [distance] onto a target of [target] size, at [pace]. */
    fun durationFor(distance: Double, target: Double, pace: Pace): Long {
        val difficulty = log2(1.0 + distance.coerceIn(0.0, MAX_DISTANCE) / target.coerceAtLeast(MIN_TARGET))
        return ((BASE_MS + PER_BIT_MS * difficulty) * pace.scale / pace.cursorSpeed).roundToLong()
    }

    /**
     * The most any one glide takes at [pace]: what a gesture budgets for a glide whose end is only
     * known once it runs.
     */
    fun legFor(pace: Pace): Long = durationFor(MAX_DISTANCE, MIN_TARGET, pace)
}
