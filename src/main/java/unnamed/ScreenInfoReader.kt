package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import javafx.stage.Screen

/** Geometry of the primary screen. */
object ScreenInfoReader {
    /**
     * The primary screen's bounds and output scale.
     */
    fun primaryScreenInfo(): ScreenGeometry {
        val screen = Screen.getPrimary()
        // Bounds are in the screen's logical units; the output scale converts them to device
        // pixels.
        val d = screen.bounds
        return ScreenGeometry(
            ScreenBounds(d.minX, d.minY, d.width, d.height),
            screen.outputScaleX,
            screen.outputScaleY,
        )
    }
}
