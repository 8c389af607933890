package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.DiagramElementKind
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import com.alravia.dbschema.diagram.model.Depict
import com.alravia.dbschema.diagram.model.Drawing
import com.alravia.dbschema.diagram.model.Relation
import com.alravia.dbschema.diagram.model.TreeUnit
import javafx.geometry.BoundingBox
import javafx.geometry.Point2D

/**
 * Maps a diagram pane's model coordinates onto the screen at the pane's zoom.
 */
internal class PaneScreenMapper(
    val pane: DiagramPane2,
    private val depict: Depict?,
) {

    /**
     * Zoom, routing state and scroll offsets are all read once here, so a mapper goes stale after
     * the pane scrolls or zooms; make a fresh one instead.
     */
    val drawing: Drawing = pane.drawing

    /** The pane's zoom, read once. */
    val zoom: Double = pane.zoom()

    /** The routing state, read once at construction. */
    val routingState: ConnectionState = drawing.routing.connectionState

    /** Offsets subtracted from zoomed coordinates before converting to screen space. */
    private val offsetX: Double = pane.scrollX()
    /**
     * Screen mapping is model times zoom minus scroll: with zoom 2 and scrollX 100, model x 80
     * maps to canvas x 60.
     */
    private val offsetY: Double = pane.scrollY()

    /** Null when the pane draws columns at the current zoom, else a warning. */
    fun columnsZoomWarning(): String? = if (ZoomThresholds.showsColumns(zoom)) null
        else "the pane draws no columns at zoom $zoom, only above zoom 0.25; zoom in first"

    /** Null when the pane draws relation lines at the current zoom, else a warning. */
    fun relationZoomWarning(): String? = if (ZoomThresholds.showsRelations(zoom)) null
        else "the pane draws no relation lines at zoom $zoom, only above zoom 0.1; zoom in first"

    /** The pane's visible bounds divided by the zoom. */
    fun visibleModelBounds(): Bounds2 = pane.visibleBounds().let {
        // Turns canvas bounds back into model units: at zoom 0.5 a width of 400 covers 800 model
        // units.
        Bounds2(it.x / zoom, it.y / zoom, it.width / zoom, it.height / zoom)
    }

    /**
     * Projects a model rectangle and its anchor onto the screen.
     *
     * Throws when the pane is in no showing window.
     */
    fun toScreenElement(
        kind: DiagramElementKind,
        unit: TreeUnit,
        rect: Bounds2,
        anchor: AnchoredPoint,
    ): CaptureSource {
        // Full visibility is checked on the zoomed rectangle against the visible bounds, with no
        // scroll subtracted.
        val scaled = Bounds2(rect.x * zoom, rect.y * zoom, rect.width * zoom, rect.height * zoom)
        // localToScreen returns null when the canvas has no window, which becomes the exception
        // below.
        val screenBounds = pane.canvas().localToScreen(
            BoundingBox(scaled.x - offsetX, scaled.y - offsetY, scaled.width, scaled.height),
        ) ?: throw notShowingException()
        val screenAnchor = pane.canvas().localToScreen(
            anchor.point.x * zoom - offsetX,
            anchor.point.y * zoom - offsetY,
        ) ?: throw notShowingException()
        // The header counts as visible only when the anchor has no label, and the label then
        // becomes the name.
        return CaptureSource(
            element = kind,
            unit = unit,
            modelBounds = Bounds2(rect),
            screenBounds = ScreenBounds(screenBounds.minX, screenBounds.minY, screenBounds.width, screenBounds.height),
            screenAnchor = screenAnchor,
            fullyVisible = contains(scaled, pane.visibleBounds()),
            headerVisible = anchor.label == null,
            name = anchor.label,
            selected = pane.selection.items().contains(unit),
            highlighted = pane.hoverSet.items().contains(unit),
            zoom = zoom,
            routingState = routingState,
        )
    }

    /** The element at a model point, after zooming and offsetting it. */
    fun findElementAt(point: Point2D): ElementHit =
        pane.elementAt(point.x * zoom - offsetX, point.y * zoom - offsetY, depict)

    /** The routes at the point, queried without zoom or offset. */
    fun findRoutesAt(point: Point2D): List<Relation> =
        drawing.routing.findRelationsAt(point.x, point.y, true).toList()

    /** Whether [inner] lies wholly inside [outer]. */
    private fun contains(inner: Bounds2, outer: Bounds2): Boolean =
        inner.x >= outer.x
            && inner.y >= outer.y
            && inner.x + inner.width <= outer.x + outer.width
            && inner.y + inner.height <= outer.y + outer.height

    /**
     * The pane id is quoted only when it is set, so a null id leaves no empty quotes in the
     * message.
     */
    private fun notShowingException(): IllegalStateException =
        IllegalStateException(
            "the diagram pane${pane.id?.let { " \"$it\"" } ?: ""} is in no showing window, so "
                + "nothing on it has a place on screen",
        )
}
