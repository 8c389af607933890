/*
 * Turns the result of a screen recording into one tool error, or into null when nothing went
 * wrong, and runs a capture-ending call under a timeout. buildFailure asks describeFfmpegFailure
 * first and describeRecordingEnd only when that returns null. Each of those is a when whose first
 * matching branch wins. The messages name the destination path, frame counts and waiting times in
 * whole seconds, so an encoder failure reads differently from a capture failure.
 */
package unnamed

import java.time.Duration
import org.apache.logging.log4j.LogManager

object RecordingErrors {
    /**
     * Built on first use by createLogger; in this object only logTimeout uses it, so a run that
     * never times out does not create it here.
     */
    private val logger: ServiceLogger by lazy { createLogger() }

    fun runWithTimeout(
        call: TimedCall,
        timeout: Duration,
        description: String,
        runOffWindow: () -> Unit,
        cancelWaiting: () -> Unit,
    ) {
        // The timeout goes into BackoffDelay as milliseconds. The failure callback and the timeout
        // callback both end in cancelWaiting, and only the timeout callback logs first.
        call.run(
            BackoffDelay(timeout.toMillis()),
            { cause -> runCallback(cancelWaiting, cause) },
            { logTimeout(cancelWaiting, description, timeout) },
            true,
        ) { runOffWindow() }
    }

    /**
     * Returns null when neither describer matches. Only messages from the ffmpeg side get the
     * stderr suffix, and taking reaches a message only in the non-spooled fell-behind case, where
     * it is appended after the text.
     */
    fun buildFailure(
        settings: CaptureSettings,
        outcome: RecordingResult,
        endWait: Duration,
        taking: String,
    ): DetailedException? =
        describeFfmpegFailure(settings, outcome, endWait)?.let { why ->
            toolError(why + stderrSuffix(outcome.probe))
        }
        ?: describeRecordingEnd(settings, outcome, taking)?.let { why ->
            toolError(why)
        }

    private fun describeFfmpegFailure(
        settings: CaptureSettings,
        outcome: RecordingResult,
        endWait: Duration,
    ): String? {
        val destination = settings.path
        val result = outcome.probe
        val problem = outcome.error

        // Branch order decides the message: a kill outranks a timeout or a stored error, and each
        // spooled variant is tested before its plain one. Example: a Completed probe with exit
        // code 1 and killed set fails isExitFailure, so it lands on a killed branch.
        return when {
            result is Completed && isExitFailure(result, outcome) ->
                "ffmpeg ended with exit status ${result.exitCode} while encoding " +
                    "\"$destination\""
            outcome.killed && settings.spool ->
                "the last frames of \"$destination\" had not reached the spool within " +
                    "${endWait.toSeconds()} s of the capture's end, so the file is " +
                    "incomplete"
            outcome.killed ->
                "ffmpeg took none of the last frames of \"$destination\" within " +
                    "${endWait.toSeconds()} s of the capture's end and was killed, so " +
                    "the file is incomplete"
            result is TimedOut && settings.spool ->
                "ffmpeg did not encode the frames spooled for \"$destination\" within " +
                    "${result.after.toSeconds()} s of the stop call and was killed, so " +
                    "the file is incomplete; a spooled recording is encoded whole at this " +
                    "call, so record fewer seconds or fewer pixels of it"
            result is TimedOut ->
                "ffmpeg did not finish \"$destination\" within " +
                    "${result.after.toSeconds()} s of the last frame and was killed, so " +
                    "the file is incomplete"
            // A NotEncoded probe supplies its own problem text as the whole message.
            result is NotEncoded -> result.problem
            // outcome.error is consulted only when the probe matched none of the branches above;
            // when the error's message is null, its class name stands in.
            problem != null && settings.spool ->
                "the frames of \"$destination\" could not all be spooled to disk, after " +
                    "${outcome.frameCount} of them: " + (problem.message ?: ClassNames.nameOf(problem.javaClass))
            problem != null ->
                "ffmpeg stopped taking the frames of \"$destination\" after " +
                    "${outcome.frameCount} of them: " + (problem.message ?: ClassNames.nameOf(problem.javaClass))
            else -> null
        }
    }

    /**
     * A nonzero exit counts as a failure only when the process was not killed.
     */
    private fun isExitFailure(
        result: Completed,
        outcome: RecordingResult,
    ): Boolean = result.exitCode != 0 && !outcome.killed

    private fun stderrSuffix(probe: ProbeResult?): String = when {
        // The message is trimmed before the test, so text of only whitespace counts as empty. A
        // NotEncoded probe with such a message gets no suffix, while a null probe gets the
        // nothing-printed text.
        probe != null && probe.message.trim().isNotEmpty() ->
            "; ffmpeg's stderr: " + probe.message.trim()
        // an unencoded result already carries its own problem text
        probe is NotEncoded -> ""
        else -> "; ffmpeg printed nothing on stderr"
    }

    private fun describeRecordingEnd(
        settings: CaptureSettings,
        outcome: RecordingResult,
        sourceFps: String,
    ): String? {
        val destination = settings.path
        val crashed = outcome.captureError

        // A capture error is reported ahead of the fell-behind flag when both are set.
        return when {
            crashed != null ->
                "the recording of \"$destination\" ended early, after ${outcome.frameCount} " +
                    "frames, when a frame could not be taken: ${ClassNames.nameOf(crashed.javaClass)}: " +
                    (crashed.message ?: "no message")
            outcome.fellBehind && settings.spool ->
                "the recording of \"$destination\" ended after ${outcome.frameCount} " +
                    "frames, when a frame was lost although it was spooled: the disk did " +
                    "not take the frames as fast as they were captured. Record a smaller " +
                    "subject, or at a lower scale or fps"
            outcome.fellBehind ->
                "the recording of \"$destination\" ended after ${outcome.frameCount} " +
                    "frames, when the encoder fell behind far enough for a frame to be " +
                    "lost, and a clip that went on would play back at a rate nothing in it " +
                    "names. $sourceFps"
            else -> null
        }
    }
    private fun createLogger(): ServiceLogger = ServiceLogger(LogManager.getLogger(classNameOf(RecordingErrors::class.java)))

    /**
     * The cause is dropped; only the action runs.
     */
    private fun runCallback(action: () -> Unit, cause: IllegalStateException) {
        action()
    }

    private fun timeoutMessage(description: String, timeout: Duration): String =
        "$description: the application thread did not end the capture within " +
            "${timeout.toSeconds()} s; ending it off that thread"

    private fun logTimeout(
        cancelWaiting: () -> Unit,
        description: String,
        timeout: Duration,
    ) {
        // The warning is logged before cancelWaiting runs, so it is written even if that call
        // throws.
        logger.warn { timeoutMessage(description, timeout) }
        cancelWaiting()
    }

}
