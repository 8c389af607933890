/*
 * Shared helpers for cursor tools. They fetch the current call's bound and the recording session,
 * and plan a straight glide from the drawn cursor's current position to a region. They run a
 * gesture plan through the GestureRunner and read the node id under the cursor through the
 * formatter. MoveCursorToolImpl calls them in that order, reading the node id only after dispatch.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.gesture.Pace
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenPoint
import kotlin.math.hypot

class VideoCursorRunner(
    private val registry: VideoSessionRegistry,
    private val callContext: CallContextHolder,
    private val runner: GestureRunner,
    private val formatter: Formatter
) {
    fun requireCall(name: String): CallDeadline {
        return callContext.getCurrent() ?: throw IllegalStateException("tool \"" + name + "\" ran outside a call, so it has no bound to fit a gesture into")
    }

    fun requireCursor(name: String): PuppetVideoSession {
        // name becomes the verb of the message, so "move" gives "there is no drawn cursor to
        // move".
        return registry.currentSession ?: throw noSessionError(registry, "there is no drawn cursor to " + name, "start one with video_start_session")
    }

    fun planGlide(
        session: PuppetVideoSession,
        region: PointerRegion,
        durationMs: Long?,
        hover: Boolean
    ): PointGlide {
        val cursor: PointerHandle = session.context
        val from: ScreenPoint = cursor.position
        val to: ScreenPoint = region.point
        // Straight-line length in screen units; from (0, 0) to (30, 40) it is 50.
        val distance: Double = hypot(to.x - from.x, to.y - from.y)
        // A given durationMs wins even when it is 0, and the distance then plays no part in the
        // timing.
        val timeMillis: Long = durationMs ?: glideDuration(distance, region, session.pace)
        // The callback receives the resting cursor handle and passes it with the hover flag to the
        // formatter.
        val arrive: (PointerHandle) -> Unit = { resting -> applyHover(hover, resting) }
        return PointGlide(cursor, from, to, timeMillis, arrive)
    }

    private fun glideDuration(
        distance: Double,
        region: PointerRegion,
        pace: Pace
    ): Long {
        // A zero-length glide takes no time, so GestureTiming is never asked for one.
        if (distance == 0.0) {
            return 0L
        }
        return GestureTiming.durationFor(distance, region.radius, pace)
    }

    fun dispatch(call: CallDeadline, plan: GesturePlan) {
        // ToolException is rethrown untouched so its tool error reaches the caller as is; any
        // other Exception is converted with toAppError.
        try {
            runner.runGesture(call, plan)
        } catch (error: ToolException) {
            throw error
        } catch (error: Exception) {
            throw error.toAppError()
        }
    }

    fun nodeIdAt(session: PuppetVideoSession): String? {
        // May return null, which the tool's result carries as an absent over.
        return formatter.format(session.context)
    }

    private fun applyHover(
        hover: Boolean,
        cursor: PointerHandle
    ) {
        formatter.update(cursor, hover)
    }

    companion object
}
