package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.gesture.Pace
import com.alravia.dbschema.ai.mcp.puppet.capture.recording.RecordingFormat
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenPoint
import java.nio.file.Path

/**
 * The arguments of a video_start_session that are checked and ready to record.
 */
internal class SessionSettings(
    val fps: Int,
    val format: RecordingFormat,
    val path: Path,
    val display: InstanceScreen,
    val bounds: ScreenBounds,
    val frameSize: CanvasSize,
    val cursorSize: Double,
    val cursorPosition: ScreenPoint,
    val pace: Pace,
)
