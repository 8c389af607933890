package unnamed

import com.alravia.dbschema.ai.mcp.puppet.capture.CaptureOrigin
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds

/**
 * A capture of an area of the screen. It covers any other screen capture.
 *
 * @param bounds the screen area to capture
 */
class ScreenCaptureSource(
	override val bounds: ScreenBounds,
	override val origin: CaptureOrigin,
): CaptureRequest {


	override fun covers(other: CaptureRequest): Boolean {
		// Bounds are not compared, so captures of different areas still cover each other.
		return other is ScreenCaptureSource
	}


}
