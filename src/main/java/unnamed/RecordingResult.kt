package unnamed

import java.time.Duration

/**
 * What a finished recording came to: the frames written, of them the copies repeated for a late
 * pulse, how long it ran, what the encoder answered at the end, the failures of the encoder's
 * input and of a frame capture, whether it fell behind and stopped early, whether its drain had
 * to be killed, and the window of the frame it lost, where it lost one.
 */
data class RecordingResult(
    val frameCount: Int,
    val repeatedFrameCount: Int,
    val duration: Duration,
    val probe: ProbeResult?,
    val error: Throwable?,
    val captureError: Throwable?,
    val fellBehind: Boolean,
    val killed: Boolean,
    val timeWindow: TimeWindow?,
)
