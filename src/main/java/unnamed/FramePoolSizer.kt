package unnamed

import com.alravia.dbschema.ai.mcp.puppet.capture.recording.RecordingFormat
import java.time.Duration
import kotlin.math.ceil

/** Decides how many buffers a [FramePool] gets for a recording. */
object FramePoolSizer {
    /** The wait the pool is sized to cover. */
    val waitTimeout: Duration get() = FramePool.waitTimeout

    /** The fewest buffers a pool gets. */
    private const val MIN_BUFFERS = 3L

    /** The memory a pool aims for, within at most 64 buffers. */
    private const val TARGET_POOL_BYTES = 64L shl 20

    /** The memory a pool may not exceed, unless the minimum number of buffers needs more. */
    private const val MAX_POOL_BYTES = 192L shl 20

    /** The number of buffers for frames of [frameBytes] bytes at [frameRate] in [format]. */
    fun poolSize(
        frameBytes: Int,
        frameRate: Int,
        format: RecordingFormat,
    ): Int {
        // Aims for about 64 MiB, clamped to between 3 and 64 buffers; a 8 MB frame gives 8.
        val bySize: Long =
            (FramePoolSizer.TARGET_POOL_BYTES / frameBytes).coerceIn(FramePoolSizer.MIN_BUFFERS, 64L)
        // Three buffers on top of the frames that pile up during the wait.
        val byWait: Long = 3L + encoderQueueFrames(frameBytes, frameRate, formatNanos(format))
        // Caps memory at 192 MiB but never below 3 buffers, so the cap wins even over byWait.
        val whatFits: Long = (FramePoolSizer.MAX_POOL_BYTES / frameBytes).coerceAtLeast(FramePoolSizer.MIN_BUFFERS)
        // Whichever need is greater, limited by what fits in memory.
        return (maxOf(bySize, byWait)).coerceAtMost(whatFits).toInt()
    }

    fun createPool(settings: CaptureSettings): FramePool =
        FramePool(settings.frameBytes, FramePoolSizer.poolSize(settings.frameBytes, settings.fps, settings.format))

    /** How many frames pile up while the encoder is waited for. */
    private fun encoderQueueFrames(
        frameBytes: Int,
        frameRate: Int,
        nanos: Long,
    ): Long {
        // Depends on waitTimeout in seconds, frameRate squared, frameBytes and the per-format
        // nanos, rounded up.
        return ceil(FramePoolSizer.waitTimeout.toNanos() / 1e9 * frameRate * frameBytes / nanos * frameRate).toLong()
    }

    private fun formatNanos(format: RecordingFormat): Long =
        when (format) {
            RecordingFormat.MP4 -> 1_000_000_000L

            RecordingFormat.WEBP -> 1_000_000_000L

            RecordingFormat.WEBM -> 320_000_000L
        }
}
