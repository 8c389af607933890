/*
 * Handles the video_highlight_target tool. It takes the current call's deadline and resolves how
 * long the effect lasts. It then requires a recording session and looks up the target's screen
 * bounds through the injected finder, run under the waiter. Only after that does it add a
 * highlight to the session's encoder and wait, in clip time, for the fade-in to end before
 * answering with the bounds. Because the lookup runs before addHighlight, a failed or late lookup
 * leaves nothing drawn. The one call deadline bounds both the lookup and the fade-in wait.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoHighlightTargetArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoHighlightTargetResult

/**
 * Tool to highlight target in the current recording session
 */
public class VideoHighlightTargetTool(
	private val context: VideoSessionRegistry,
	private val finder: (Address) -> ScreenBounds,
	private val waiter: TimedCall,
	private val callContext: CallContextHolder,
) : AiToolHandler<VideoHighlightTargetArguments, VideoHighlightTargetResult> {
	public override val name: String
		public get() = "video_highlight_target"

	public override val description: String
		public get() = "Highlights target in the recording session's frames: outline, " +
  "a rounded rectangle in the accent color just outside it, or dim-others, " +
  "the rest of the frame darkened. " +
  "Answers once the highlight has faded in, over 150 ms, with the target's bounds on screen. " +
  "It then shows until the next call of a tool that delivers input, " +
  "of video_highlight_target or of video_show_caption, " +
  "or for durationMs where that is given, and fades out; " +
  "any other call, a hold or a read of the session among them, leaves it showing. " +
  "It stays where the target was, should the target move. " +
  "NOT_FOUND where nothing answers to target; NO_VIDEO_SESSION while none records. " +
  "The stop of the session takes it down"

	public override val executorKind: ExecutorKind
		public get() = ExecutorKind.BACKGROUND

	public override fun process(arguments: VideoHighlightTargetArguments): VideoHighlightTargetResult {
		// The current call's deadline bounds both the lookup and the fade-in wait, so a call made
		// outside any call context fails here, before the session is touched.
		val call: CallDeadline = callContext.getCurrent() ?: error("tool \"video_highlight_target\" ran outside a call, so it has no bound to wait for the fade-in under")
		// Turns durationMs and until into the wait that ends the highlight, with
		// UntilNextCall.INSTANCE as the fallback. resolveEffect's checks therefore run before the
		// session is looked up.
		val untilNextCall: CallWait = EffectSupport.resolveEffect(arguments.durationMs, arguments.until, UntilNextCall.INSTANCE, "video_highlight_target")
		val session = EffectSupport.requireSession(context, "video_highlight_target")
		// A session whose currentClip() is non-null is refused with EffectSupport's
		// recording-ended error, before the target is looked up or anything is drawn.
		if (session.currentClip() != null) {
			throw EffectSupport.recordingEndedError(session, "video_highlight_target")
		}
		val bounds: ScreenBounds = findTarget(arguments.target, call)
		// addHighlight answers the clip time at which the fade-in ends. fadeInClipTime then waits
		// for that point under the same deadline, so the answer follows the fade-in rather than
		// the request.
		val fadeInEnd: Long = session.encoder.addHighlight(bounds, arguments.style, untilNextCall)
		EffectSupport.fadeInClipTime(session, fadeInEnd, call)
		return VideoHighlightTargetResult(bounds)
	}

	/** Looks up the target's bounds on the application thread within the call's bound. */
	private fun findTarget(target: Address, call: CallDeadline): ScreenBounds {
		// The waiter runs finder with whatever time the call has left. The first handler rethrows
		// any failure of the lookup itself; the second turns a timeout into a tool error naming
		// the call's bound in milliseconds.
		val bounds: ScreenBounds = this.waiter.run(CallTimeLeft.INSTANCE, { throw it }, {
			throw newToolError("the application thread did not look for the " +
		"target of tool \"video_highlight_target\" within the call's bound " +
		"of ${call.timeout.toMillis()} ms, being busy or stuck, so " +
		"nothing was highlighted")
		}) {
			finder(target)
		} as ScreenBounds
		// found, but only after the call's bound had run out
		if (call.remaining().isZero) {
			throw newToolError("the target of tool \"video_highlight_target\" was " +
	"found only after the call's bound of ${call.timeout.toMillis()} " +
	"ms ran out, the application thread being busy or stuck, so nothing was highlighted")
		}
		return bounds
	}
}
