package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.DiagramElementKind
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import com.alravia.dbschema.diagram.model.TreeUnit
import javafx.geometry.Point2D

/**
 * A diagram element located on the screen: what it is, its bounds in the model and on the screen,
 * the point a gesture aims at, how much of it shows, whether the pane has it selected or
 * highlighted, and the [detail] that names it in messages.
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
    val selected: Boolean,
    val highlighted: Boolean,
    val zoom: Double,
    val routingState: ConnectionState,
    val detail: String = "",
) {
    val complete: Boolean
        get() = fullyVisible

    /** Whether a click on [screenAnchor] reaches the element: all of it shows, and no warning came with the point. */
    val isClickable: Boolean
        get() = fullyVisible && headerVisible

    val clickable: Boolean
        get() = isClickable

    /** The element's rectangle in model units. */
    val rect: Bounds2
        get() = modelBounds

    /** What the element is: a table, a column, a relation, a callout, a group or a shape. */
    val kind: DiagramElementKind
        get() = element

    /** Why a click on the anchor may miss the element, as the locator found it; null where nothing was found against it. */
    fun reason(): String? = name

    /** The model element located. */
    fun element(): TreeUnit = unit

    fun bounds(): ScreenBounds = screenBounds

    fun screenBounds(): ScreenBounds = screenBounds

    fun center(): Point2D = screenAnchor
}
