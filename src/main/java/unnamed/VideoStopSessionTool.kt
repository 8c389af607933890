/*
 * Stops the one video session the registry holds as current and turns its finished clip into a
 * tool result. process claims the session through requireSession: there must be a current session,
 * any given id must match it, and beginClose must succeed so only one stop goes on. It then runs
 * the stop under a time limit and keeps any failure rather than throwing it, so the clip is still
 * awaited for the encode budget. A failed stop is thrown before any failure RecordingErrors builds
 * from the clip. The session is unregistered on every path after the claim.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.failure.NoVideoSession
import com.alravia.dbschema.ai.mcp.puppet.failure.NotFound
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoStopSessionArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoStopSessionResult

/**
 * Stops the recording video session and finishes encoding its clip.
 */
class VideoStopSessionTool(
    private val sessions: VideoSessionRegistry,
    private val executor: TimedCall,
) : AiToolHandler<VideoStopSessionArguments, VideoStopSessionResult> {
    override val name: String = "video_stop_session"

    /**
     * The encode budget's seconds are read from UiStopRecordingTool once, when the tool is
     * constructed, so the text matches the limit captureFor is given.
     */
    override val description: String =
        "Stops the recording session and finishes encoding its clip; answers the path, the clip's length and frames, " +
            "how many frames repeat an earlier one because a pulse came late, and where the drawn cursor rests. " +
            "NO_VIDEO_SESSION while none records. Fails with ffmpeg's exit status and stderr if the encode " +
            "fails, or runs over ${UiStopRecordingTool.encodeBudget.toSeconds()} s after the capture, which leaves " +
            "the file incomplete; fails too where the pipeline lost a frame, naming " +
            "how many were captured before the loss. " +
            "Either way, the usage tips and the driven-instance marks come back to how the launch set them"

    override val timeout: kotlin.time.Duration = UiStopRecordingTool.recordingTimeout

    override val executorKind: ExecutorKind = ExecutorKind.BACKGROUND

    override fun process(arguments: VideoStopSessionArguments): VideoStopSessionResult {
        // The claim happens outside the try, so a refused call never reaches the finally and never
        // unregisters a session that another stop owns.
        val session = requireSession(arguments.sessionId)
        try {
            // A stop failure is held here instead of thrown, so captureFor below still waits for
            // the encode before the call fails.
            val captureOutcome = storeCaptureOutcome(session)
            val clip = session.captureFor(UiStopRecordingTool.encodeBudget)
            // When both the stop and the clip failed, the stop's exception is the one thrown.
            captureOutcome?.let { throw it }
            // The frame-loss hint is built on every call and handed to buildFailure, which answers
            // null when the clip has no failure.
            RecordingErrors.buildFailure(session.settings, clip, UiStopRecordingTool.encodeBudget, describeFrameLoss(clip))?.let { throw it }
            return VideoStopSessionResult(
                path = session.outputPath.toString(),
                durationMs = session.clipToMillis(clip),
                frames = clip.frameCount,
                repeatedFrames = clip.repeatedFrameCount,
                cursor = session.context.position,
            )
        } finally {
            // Runs after a success, a stored stop failure, a build failure, or a throw from
            // captureFor.
            sessions.unregister(session)
        }
    }

    private fun requireSession(sessionId: String?): PuppetVideoSession {
        val session =
            sessions.currentSession
                ?: throw DetailedException(
                    message = "no video session is recording; start one with video_start_session",
                    details = JsonEncoder.encode(NoVideoSession(startTool = "video_start_session")),
                )
        // A null sessionId accepts whatever session is recording; only a non-null id that differs
        // from it is refused, with the recording id offered as the nearest match.
        if (sessionId != null && sessionId != session.sessionId) {
            throw DetailedException(
                message =
                    "no video session has the id \"$sessionId\"; the one recording is \"${session.sessionId}\", " +
                        "which a stop with no sessionId takes",
                details = JsonEncoder.encode(NotFound(what = sessionId, nearest = listOf(session.sessionId))),
            )
        }
        // Claims the session, so that a second concurrent stop is refused.
        if (!sessions.beginClose(session)) {
            // beginClose answers false when another call has already claimed this session.
            throw DetailedException(
                message = "the video session \"${session.sessionId}\" is being stopped by another call already",
                details = JsonEncoder.encode(NoVideoSession(startTool = "video_start_session")),
            )
        }
        return session
    }

    /**
     * Answers null when the stop finished within stopWait, and otherwise the exception it threw,
     * catching Exception but not Error.
     */
    private fun storeCaptureOutcome(session: PuppetVideoSession): Exception? =
        try {
            // Passes session::stop and session::halt as the two actions, with stopWait as the
            // limit and a label naming the session.
            RecordingErrors.runWithTimeout(
                executor,
                UiStopRecordingTool.stopWait,
                "video_stop_session ${session.sessionId}",
                session::stop,
                session::halt,
            )
            null
        } catch (e: Exception) {
            e
        }

    /**
     * Builds the repair hint for a lost frame, from the clip's recorded lateness where it has one.
     *
     * @param clip the finished clip
     * @return the hint
     */
    private fun describeFrameLoss(clip: RecordingResult): String {
        // Without a recorded time window the hint is only the generic advice.
        val window = clip.timeWindow ?: return "Record a smaller canvas, or at a lower fps"
        // The window's start is the pulse's lateness and its end the time of loss; with start 250
        // ms and end 40 ms the text reads "lost 40 ms after a pulse that came 250 ms late", then
        // "held for 250 ms".
        return "The frame was lost ${window.end.toMillis()} ms after a pulse that came ${window.start.toMillis()} ms late, " +
            "while that pulse's copies were still on their way to the encoder: the application thread was held for " +
            "${window.start.toMillis()} ms. Move the work that held it out of the chapter, or let it finish before " +
            "the chapter's session starts. Record a smaller canvas, or at a lower fps"
    }

    companion object
}
