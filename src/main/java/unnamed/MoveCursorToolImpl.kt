/*
 * Serves the video_move_cursor tool. It checks that the arguments name exactly one destination,
 * either a target address or an x, y pair. It turns that destination into a pointer region and has
 * a VideoCursorRunner plan and dispatch a straight glide to it. The runner is built from the
 * injected registry, call context, runner and formatter. It supplies the call's bound and the
 * recording session, runs the glide and then names the node under the cursor. This class keeps
 * only the address resolver for itself.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoMoveCursorArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoMoveCursorResult

class MoveCursorToolImpl(
    registry: VideoSessionRegistry,
    callContext: CallContextHolder,
    private val targetResolver: AddressResolver,
    runner: GestureRunner,
    formatter: Formatter
) : AiToolHandler<VideoMoveCursorArguments, VideoMoveCursorResult> {
    override val name: String = "video_move_cursor"

    override val description: String = "Glides the drawn cursor of the recording session to what target names, or to the screen point x, y, along a straight line at a human pace: the duration comes from the distance and the target's size at the session's pace, unless durationMs gives it. On the way the cursor takes the shape of what it is over and, unless hover is false, fires the hover events at what it crosses, so hover states, the diagram's highlight and an open menu's siblings follow it. Answers where the cursor rests and over, the id path of the node under it. NOT_FOUND and MODAL_BLOCKED as for a click; GESTURE_IN_PROGRESS while another call's gesture runs; NO_VIDEO_SESSION while none records; refused before it starts where the glide does not fit the call's bound, which timeoutSeconds raises"

    /**
     * Built once per handler, so every call goes through the same runner and, through it, the same
     * registry, call context and formatter.
     */
    private val gestures: VideoCursorRunner = VideoCursorRunner(registry, callContext, runner, formatter)

    override fun process(arguments: VideoMoveCursorArguments): VideoMoveCursorResult {
        // The call's bound is fetched first, so a call made outside any call context fails with
        // IllegalStateException even when its arguments are also bad.
        val callOpened: CallDeadline = gestures.requireCall("video_move_cursor")
        // Arguments are checked before the session is looked up, so a malformed call gets its
        // argument error even while no session records.
        arguments.validateArguments()
        val session: PuppetVideoSession = gestures.requireCursor("move")
        val region: PointerRegion = arguments.resolveTarget()
        val glide: PointGlide = gestures.planGlide(session, region, arguments.durationMs, arguments.hover)
        gestures.dispatch(callOpened, GesturePlan(listOf(glide)))
        // The node id is read only after dispatch returns, so it names what the cursor rests on.
        // durationMs reports glide.timeMillis, which is either the given durationMs or the
        // computed one.
        return VideoMoveCursorResult(glide.to.x, glide.to.y, gestures.nodeIdAt(session), glide.timeMillis)
    }

    private fun VideoMoveCursorArguments.validateArguments() {
        val address: Address? = target
        val x: Double? = this.x
        val y: Double? = this.y
        // Example: x = 10 with y missing gives the message "gives only x"; x missing with y = 5
        // gives "gives only y".
        if ((x == null) != (y == null)) {
            throw newToolError("tool \"video_move_cursor\" takes x and y together, and this call gives only " + (if ((x == null)) "y" else "x") + "; give both, in logical screen coordinates, or a target")
        }
        // After the check above, a non-null x implies a non-null y, so testing x alone covers the
        // pair.
        if (address != null && x != null) {
            throw newToolError("tool \"video_move_cursor\" was given both a target and x, y, and glides to one of them; give the target for a glide onto it, or x and y for a glide to that point")
        }
        if (address == null && x == null) {
            throw newToolError("tool \"video_move_cursor\" was given neither a target nor x, y, and glides to one of them; give the target for a glide onto it, or x and y for a glide to that point")
        }
        val duration: Long? = durationMs
        // durationMs 0 passes and is used as the glide time; only negative values are refused, and
        // null leaves the time to be computed.
        if (duration != null && duration < 0L) {
            throw newToolError("the durationMs " + duration + " of tool \"video_move_cursor\" is below 0; a glide lasts 0 ms or more")
        }
    }

    private fun VideoMoveCursorArguments.resolveTarget(): PointerRegion {
        val address: Address? = target
        if (address != null) {
            // A target takes precedence over coordinates; it is resolved with ChooserStep.ACT and
            // the result is wrapped as a region.
            return PointerRegion.pointerRegionOf(targetResolver.resolve(address, ChooserStep.ACT))
        }
        // These checks rely on validateArguments having run first; without it, a call giving
        // neither destination would end here with IllegalStateException instead of a tool error.
        val x: Double = checkNotNull(this.x) { "a call of tool \"video_move_cursor\" was let through with neither a target nor x" }
        val y: Double = checkNotNull(this.y) { "a call of tool \"video_move_cursor\" was let through with neither a target nor y" }
        return PointerRegion.pointerRegionAt(x, y)
    }

    companion object
}
