package unnamed

import com.alravia.dbschema.ai.mcp.puppet.capture.recording.RecordingFormat
import java.nio.file.Path

/**
 * What a recording encodes: raw BGRA frames of [width] by [height] pixels at [fps] frames a
 * second, written to [path] in [format]; a [spool]ed recording buffers its frames in a file and
 * encodes them when it stops.
 */
data class CaptureSettings(
    val path: Path,
    val width: Int,
    val height: Int,
    val fps: Int,
    val format: RecordingFormat,
    val spool: Boolean = false,
) {
    /** The bytes of one raw frame, four a pixel. */
    val frameBytes: Int
        get() = FrameSizeCalculator().bytesFor(width, height)
}
