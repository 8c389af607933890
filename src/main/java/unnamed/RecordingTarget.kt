package unnamed

/**
 * What ui_start_recording records: the [request] that tells it apart from other recordings, the
 * [size] of its frames, its [label] for messages with the [suffix] a refusal adds, and how its
 * frames are grabbed into a pool.
 */
internal class RecordingTarget(
    val request: CaptureRequest,
    val size: FrameSize,
    val label: String,
    val suffix: String,
    val frameFactory: (FramePool) -> EncodedFrame,
)
