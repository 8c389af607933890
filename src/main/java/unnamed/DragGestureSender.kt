package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.gesture.Pace
import kotlin.math.roundToLong

class DragGestureSender(
    private val targetSource: ContextHolder,
    private val callBoundSource: CallContextHolder,
    private val gesturePlayer: GestureRunner,
) {
    /**
     * Whether a gesture target is available.
     */
    val hasTarget: Boolean
        get() = targetSource.context != null

    /**
     * Drags from [from] to [to]. With a target, the drag is played as one gesture within the current call's bound;
     * without one, [to] goes straight to [step].
     */
    fun dragBetween(label: String, from: DoublePoint2, to: DoublePoint2, easing: (Double) -> Double, step: (DoublePoint2) -> Unit) {
        // A drag without travel sends nothing.
        if (from == to) return
        // With no gesture context, the drag jumps to its end point and skips the call bound check.
        val zone = targetSource.context
        if (zone == null) {
            step(to)
            return
        }
        val call = callBoundSource.getCurrent()
            ?: error("$label ran outside a call, so it has no bound to fit a gesture into")
        val path = InterpolatedGlide(label, durationOf(zone.pace), from, to, easing, step)
        gesturePlayer.runGesture(call, GesturePlan(listOf(path)))
    }

    companion object {
        /** A gesture step's duration in milliseconds: 400 ms scaled by the pace. */
        fun durationOf(pace: Pace): Long = (400L * pace.scale).roundToLong()
    }
}
