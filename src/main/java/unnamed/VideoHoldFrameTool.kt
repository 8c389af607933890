package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoHoldFrameArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoHoldFrameResult
import java.time.Duration

/**
 * Tool "video_hold_frame": keeps the recordings recording while nothing acts, for a duration or,
 * in a video session, until a clip time. It is refused where nothing records, and refused before
 * it starts where the hold would not fit the call's remaining bound.
 */
internal class VideoHoldFrameTool(
    private val session: VideoSessionRegistry,
    private val recordings: RecordingRegistry,
    private val runner: WaitRegistry,
    private val inSession: Boolean,
    private val callBounds: CallContextHolder,
) : AiToolHandler<VideoHoldFrameArguments, VideoHoldFrameResult> {
    private val toolName = "video_hold_frame"

    override val description: String =
        "Keeps a recording recording while nothing acts, so that it dwells on what the screen shows. In a video session: for durationMs, or until the clip time reaches untilMs, as video_get_session counts it, answering at once where it already has. In a ui_start_recording clip: for durationMs alone, until every clip recording has gained frames covering it, since a clip has no clip time. Every frame is still read from the screen. Answers heldMs. Give durationMs or untilMs, not both. Refused where nothing records, since it is no sleep: wait_for and wait_until_idle wait for the application. Refused before it starts where the hold would not fit the call's bound, which is ${ToolDefinition.defaultTimeout.inWholeSeconds} s unless timeoutSeconds raises it, up to ${ToolBuilder.maxTimeout().inWholeSeconds} s: pass the hold plus a margin, and split a longer hold into several calls. Fails at once where the recording has ended, naming what ended it"

    override val name: String = toolName

    override val executorKind: ExecutorKind = ExecutorKind.BACKGROUND

    override fun process(arguments: VideoHoldFrameArguments): VideoHoldFrameResult {
        // The call's remaining bound is what a hold has to fit into
        val bound = callBounds.getCurrent()
            ?: error("tool \"$toolName\" ran outside a call, so it has no bound to fit a hold into")
        // Arguments are checked before choosing a session or clips, so a bad pair is refused even
        // where nothing records.
        validateArguments(arguments)
        // A video session takes precedence over any ui_start_recording clips that record too.
        session.currentSession?.let { return holdInSession(it, arguments, bound) }
        // Without a video session, the ui_start_recording clips that record are held
        val clips = recordings.listUnclaimed().takeIf { it.isNotEmpty() }
        // An empty list becomes null, so no clips falls through to the no-recording error.
        if (clips != null) return holdInClips(clips, arguments, bound)
        throw noRecordingError()
    }

    private fun holdInSession(
        handle: PuppetVideoSession,
        arguments: VideoHoldFrameArguments,
        bound: CallDeadline,
    ): VideoHoldFrameResult {
        // An ended recording is reported before the fit check
        handle.currentClip()?.let { throw sessionEndedError(handle, it) }
        // The hold is measured in clip time, not wall time; untilMs is an absolute clip time while
        // durationMs is added to the current one.
        val currentMs = handle.currentTimeMillis()
        val untilMs = arguments.untilMs ?: (currentMs + durationOf(arguments))
        // Example: currentMs 4000 and untilMs 6500 give heldMs 2500; untilMs 3000 gives -1000,
        // answered as 0.
        val heldMs = untilMs - currentMs
        // Already reached, or a hold of nothing
        if (heldMs <= 0L) return VideoHoldFrameResult(0L)
        // The fit check runs before waiting, so a hold that could not finish is refused without
        // holding.
        checkFitsBound(heldMs, bound)
        // awaitFrame is given what is left of the bound, so the wait ends no later than the call.
        return when (val reached = handle.awaitFrame(untilMs, bound.remaining())) {
            is TimedWait -> VideoHoldFrameResult(reached.timeout - currentMs)
            is ValueHolder -> throw sessionEndedError(handle, reached.value)
            // Neither reached nor ended before the call's bound ran out
            null -> throw toolError(
                "the clip time reached only ${handle.currentTimeMillis()} ms of the $untilMs ms that the hold waited for before the call's bound of ${bound.timeout.toMillis()} ms ran out: " +
                    "the application thread pulsed too seldom for the clip time to keep up with the clock, being busy or stuck",
            )
        }
    }

    private fun holdInClips(
        clips: List<FrameRecorder>,
        arguments: VideoHoldFrameArguments,
        bound: CallDeadline,
    ): VideoHoldFrameResult {
        // A clip has no clip time, so only durationMs is accepted here.
        if (arguments.untilMs != null) {
            throw toolError(
                "tool \"$toolName\" was given untilMs while a ui_start_recording clip records, and a clip has no clip time to hold until; give durationMs, the length of the hold",
            )
        }
        // A clip that has ended gains no frames, so it is reported at once
        findFailedClip(clips)?.let { throw clipEndedError(it.clip, it.failure) }
        val durationMs = durationOf(arguments)
        // A zero hold answers at once without checking the bound.
        if (durationMs == 0L) return VideoHoldFrameResult(0L)
        checkFitsBound(durationMs, bound)
        // Frame counts are taken before waiting, so only frames gained during the hold count
        // toward it.
        val deliveredAtStart = clips.associateWith { it.deliveredFrames }
        return when (val reached = awaitClipsHeld(clips, deliveredAtStart, durationMs, bound)) {
            is TimedWait -> VideoHoldFrameResult(reached.timeout)
            // A clip ended while the clips waited: its verdict is read again from the clips
            is ValueHolder -> {
                // The failure is looked up again from the clips, since the wait's value carries
                // only the Clip and not which recording ended.
                val failed = findFailedClip(clips)
                    ?: error("a hold of tool \"$toolName\" ended on a clip that ended, and none of its clips has")
                throw clipEndedError(failed.clip, failed.failure)
            }
            null -> throw toolError(
                "the clips held only " +
                    clips.joinToString { " ms of ${it.name}".let { suffix -> "${heldMsOf(it, deliveredAtStart)}$suffix" } } +
                    " of the $durationMs ms that the hold waited for before the call's bound of " +
                    "${bound.timeout.toMillis()} ms ran out: the application thread pulsed too seldom for the frames to keep up with the clock, being busy or stuck",
            )
        }
    }

    /**
     * Waits until every clip has gained frames covering [durationMs], answering the shortest of
     * them, or until any clip has ended.
     */
    private fun awaitClipsHeld(
        clips: List<FrameRecorder>,
        deliveredAtStart: Map<FrameRecorder, Int>,
        durationMs: Long,
        bound: CallDeadline,
    ): WaitPolicy? = runner.awaitCondition(bound.remaining()) {
        // An ended clip stops the wait at once, before the held check, since it will gain no more
        // frames.
        findFailedClip(clips)?.let { return@awaitCondition ValueHolder(it.failure) }
        // Every clip must cover the duration, so the slowest clip decides when the hold ends.
        if (clips.all { heldMsOf(it, deliveredAtStart) >= durationMs }) {
            // The clip that held shortest stands for the hold
            return@awaitCondition TimedWait(clips.minOf { heldMsOf(it, deliveredAtStart) })
        }
        // null keeps the wait going until the condition holds or the bound runs out.
        null
    }

    /**
     * The first clip whose recording has ended, with what ended it.
     */
    private fun findFailedClip(clips: List<FrameRecorder>): RecordingFailure? =
        clips.firstNotNullOfOrNull { candidate ->
            candidate.stats?.let { RecordingFailure(candidate, it) }
        }

    companion object {}

    // Milliseconds of frames the clip has gained since the hold started
    private fun heldMsOf(recording: FrameRecorder, deliveredAtStart: Map<FrameRecorder, Int>): Long =
        (recording.deliveredFrames - deliveredAtStart.getValue(recording)).toLong() * 1000L / recording.settings.fps

    private fun checkFitsBound(needMs: Long, bound: CallDeadline) {
        val remaining = bound.remaining()
        // The hold must be strictly shorter than the remaining bound, leaving time to answer; a
        // hold equal to the remainder is refused.
        if (Duration.ofMillis(needMs) < remaining) return
        // Names the remainder too where part of the call's bound has been spent already
        val boundClause =
            if (remaining == bound.timeout) "the call's bound of ${bound.timeout.toMillis()} ms"
            else "the ${remaining.toMillis()} ms left of the call's bound of ${bound.timeout.toMillis()} ms"
        throw toolError(
            "the hold of $needMs ms does not fit $boundClause, so it was not started; give the call a timeoutSeconds of the hold plus a margin, up to ${ToolBuilder.maxTimeout().inWholeSeconds}, and split a longer hold into several calls",
        )
    }

    private fun clipEndedError(recording: FrameRecorder, clip: Clip): ToolException {
        // A null cause means the recording has stats yet none of the known failures, which is read
        // as a stop in progress.
        val cause = describeStop(clip)
            // No cause: the recording is being stopped
            ?: return toolError(
                "the recording \"${recording.name}\" is being stopped, so its frames grow no more and there is nothing to hold",
            )
        return toolError(
            "the recording \"${recording.name}\" of \"${recording.settings.path}\" has ended, so its frames grow no more and there is nothing to hold: $cause. " +
                "Stop it with ui_stop_recording, which answers what became of the clip",
        )
    }

    private fun sessionEndedError(handle: PuppetVideoSession, clip: Clip): ToolException {
        val cause = describeStop(clip) ?: return toolError(
            "the video session \"${handle.sessionId}\" is being stopped, so its clip time moves no more and there is nothing to hold",
        )
        return toolError(
            "the recording of \"${handle.outputPath}\" has ended, so its clip time moves no more and there is nothing to hold: $cause. " +
                "Stop the session with video_stop_session, which answers what became of the clip",
        )
    }

    /**
     * What ended a recording: ffmpeg failing, a frame that could not be taken, or the encoder
     * falling behind; null where none of these did.
     */
    private fun describeStop(clip: Clip): String? {
        // The frame count is read once so every message names the same count.
        val frames = clip.frameCount
        // Failures are checked in a fixed order: encoder, then capture, then falling behind; only
        // the first found is named.
        clip.encoderFailure?.let { failure ->
            return "ffmpeg stopped taking its frames after $frames of them: ${failure.message ?: ClassNames.nameOf(failure.javaClass)}"
        }
        clip.captureFailure?.let { failure ->
            return "a frame could not be taken after $frames frames: ${ClassNames.nameOf(failure.javaClass)}: ${failure.message ?: "no message"}"
        }
        if (clip.encoderFellBehind) {
            return "the encoder fell behind far enough for a frame to be lost, after $frames frames"
        }
        return null
    }

    /**
     * Only reached where untilMs is null, and validateArguments has then ensured durationMs is
     * set.
     */
    private fun durationOf(arguments: VideoHoldFrameArguments): Long =
        arguments.durationMs
            ?: error("a hold of tool \"$toolName\" was let through with neither durationMs nor untilMs")

    private fun validateArguments(arguments: VideoHoldFrameArguments) {
        val durationMs = arguments.durationMs
        val untilMs = arguments.untilMs
        // Exactly one of the two must be given.
        if (durationMs != null && untilMs != null) {
            throw toolError(
                "tool \"$toolName\" was given both durationMs and untilMs, and holds by one of them; " +
                    "give durationMs for a hold of that length, or untilMs for a hold until that clip time",
            )
        }
        if (durationMs == null && untilMs == null) {
            throw toolError(
                "tool \"$toolName\" was given neither durationMs nor untilMs, and holds by one of them; " +
                    "give durationMs for a hold of that length, or untilMs for a hold until that clip time",
            )
        }
        // Zero is allowed and answers at once with heldMs 0.
        if (durationMs != null && durationMs < 0L) {
            throw toolError("the durationMs $durationMs of tool \"$toolName\" is below 0; a hold lasts 0 ms or more")
        }
        if (untilMs != null && untilMs < 0L) {
            throw toolError("the untilMs $untilMs of tool \"$toolName\" is below 0, where no clip time is")
        }
    }

    private fun noRecordingError(): ToolException {
        val why =
            "there is nothing to hold, and a hold is no sleep: $toolName holds only while a recording records"
        // In a session-capable setup the error names both ways to start recording; otherwise only
        // clips are offered.
        return if (inSession) noSessionError(session, why, "start a session with video_start_session, or a clip with ui_start_recording")
        else toolError("tool \"$toolName\" was called while no ui_start_recording clip records, so $why; start a clip with ui_start_recording first, and wait for the application with wait_for or wait_until_idle")
    }
}

/**
 * Pairs a recording with the Clip stats that show it ended.
 */
private class RecordingFailure(val clip: FrameRecorder, val failure: Clip)
