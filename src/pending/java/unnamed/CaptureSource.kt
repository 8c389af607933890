package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.DiagramElementKind
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import com.alravia.dbschema.diagram.model.TreeUnit
import javafx.geometry.Point2D

/**
 * A diagram element located on the screen: what it is, its bounds in the model and on the screen,
 * the point a gesture aims at, how much of it shows, and the [detail] that names it in messages.
 * It is [complete] where all of it shows, so a click on its anchor reaches it.
 */
data class CaptureSource(
    val element: DiagramElementKind,
    val unit: TreeUnit,
    val modelBounds: Bounds2,
    val screenBounds: ScreenBounds,
    val screenAnchor: Point2D,
    val fullyVisible: Boolean,
    val headerVisible: Boolean,
    val name: String?,
    val zoom: Double,
    val routingState: ConnectionState,
    val detail: String = "",
) {
    val complete: Boolean
        get() = fullyVisible
}
