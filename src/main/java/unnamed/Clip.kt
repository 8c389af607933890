package unnamed

/**
 * How a recording that no longer takes frames ended: the frames it took, the failure of the
 * encoder it fed, the failure of a frame capture, and whether the encoder fell behind far enough
 * for a frame to be lost.
 */
data class Clip(
    val frameCount: Int,
    val encoderFailure: Throwable?,
    val captureFailure: Throwable?,
    val encoderFellBehind: Boolean,
)
