/*
 * Stops a running recording by id and reports what it wrote. The recording is claimed from
 * captureRegistry and stopped through RecordingErrors.runWithTimeout with stopWait as its limit.
 * recordingGuard is then told completeReady, the handle finishes its encode within encodeBudget,
 * and RecordingErrors.buildFailure turns a bad outcome into a thrown error. Once the id is
 * claimed, it is discarded from the registry whether the call succeeds or throws. The companion
 * splits the 120 s tool timeout between the stop, a fixed wait, ffmpeg's allowance and the encode.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.failure.NotFound
import com.alravia.dbschema.ai.mcp.puppet.tool.recording.UiStopRecordingArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.recording.UiStopRecordingResult
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlin.time.toJavaDuration

public class UiStopRecordingTool(
    private val captureRegistry: RecordingRegistry,
    private val recordingGuard: WaitRegistry,
    private val stopExecutor: TimedCall
) : AiToolHandler<UiStopRecordingArguments, UiStopRecordingResult> {
    override val name: String = "ui_stop_recording"
    /**
     * Built when the tool is constructed; toSeconds truncates the encode budget to whole seconds
     * in this text.
     */
    override val description: String =
        "Stops a recording and finishes encoding its .webp file. NOT_FOUND for an id with no running recording. Fails with ffmpeg's exit status and stderr if the encode fails, or runs over " +
            encodeBudget.toSeconds() +
            " s after the capture, which leaves the file incomplete; a spooled recording is encoded whole here, inside that same bound. Fails too where the pipeline lost a frame, naming how many were captured before the loss"
    override val timeout: Duration = recordingTimeout
    override val executorKind: ExecutorKind = ExecutorKind.BACKGROUND

    /**
     * Ends a recording and encodes its frames; the encode may run up to [encodeBudget] past the capture itself.
     */
    override fun process(arguments: UiStopRecordingArguments): UiStopRecordingResult {
        val id = arguments.recordingId
        // A null claim means no running recording has this id, and nothing needs discarding.
        val handle = captureRegistry.claim(id)
            ?: throw notFound(id)
        // Everything after a successful claim sits in this try, so the finally block discards the
        // id even when the stop, the encode or the failure check throws.
        try {
            RecordingErrors.runWithTimeout(
                call = stopExecutor,
                timeout = stopWait,
                description = "ui_stop_recording $id",
                runOffWindow = { handle.stop() }
            ) {
                handle.stop()
            }
            // Runs only after the stop has returned without throwing, and before the encode
            // starts.
            recordingGuard.completeReady()
            val result = handle.finish(encodeBudget)
            // A non-null result is the error for this outcome and is thrown; null lets the result
            // below be built.
            val error = RecordingErrors.buildFailure(
                settings = handle.settings,
                outcome = result,
                endWait = encodeBudget,
                taking = "Record a smaller subject, or at a lower scale or fps, or pass spool: true, which writes every frame to disk and encodes them when the recording stops"
            )
            if (error != null) throw error
            return UiStopRecordingResult(
                path = handle.settings.path.toString(),
                frames = result.frameCount,
                durationMs = result.duration.toMillis(),
                capturedFrom = handle.source.origin,
                region = handle.source.bounds
            )
        } finally {
            captureRegistry.discard(id)
        }
    }

    private fun notFound(id: String): ToolException {
        val running = captureRegistry.listUnclaimedKeys()
        val message = buildString {
            append("no running recording has the id \"$id\"")
            // An empty list of unclaimed keys gets its own wording, since a stopped recording's id
            // is discarded from the registry.
            if (running.isEmpty()) {
                append("; none is running, and a recording once stopped is forgotten")
            } else {
                append("; the recordings running: ${running.joinToString()}")
            }
        }
        // Pairs the readable message with a JSON-encoded NotFound whose nearest holds the same
        // running ids.
        return ToolException(
            message,
            JsonEncoder.encode(NotFound.serializer(), NotFound(what = id, nearest = running))
        )
    }

    public companion object {
        /**
         * The tool's whole timeout.
         */
        public val recordingTimeout: Duration = 120.toDuration(DurationUnit.SECONDS)

        /**
         * How long the capture is given to stop.
         */
        public val stopWait: java.time.Duration = java.time.Duration.ofSeconds(10L)

        /**
         * With these values the encode budget is 120 s minus 10 s minus 10 s, that is 100 s, less
         * FfmpegSession.totalTimeout.
         */
        private val encodeWait: java.time.Duration = java.time.Duration.ofSeconds(10L)

        /**
         * What is left of [recordingTimeout] for the encode once the stop, the wait and ffmpeg's own allowance are taken off.
         */
        public val encodeBudget: java.time.Duration = recordingTimeout.toJavaDuration().minus(stopWait).minus(encodeWait)
            .minus(FfmpegSession.totalTimeout)
    }
}
