package unnamed

import javafx.scene.control.ScrollPane
import javafx.scene.input.MouseEvent
import javafx.scene.layout.Region

/**
 * A scroll pane over a free pane ([contentRegion]) that the user drags about with the secondary button held: the press
 * keeps the anchor (CanvasMousePressHandler), the drag scrolls by the distance from it (PanDragHandler).
 */
class CanvasScrollPane(val contentRegion: Region) : ScrollPane(contentRegion) {
    private val dragAnchor = DoublePoint2()

    init {
        // Filters: the scroll pane's skin keeps the drags on its viewport to itself.
        @Suppress("UNCHECKED_CAST")
        addEventFilter(MouseEvent.MOUSE_PRESSED, CanvasMousePressHandler(this) as javafx.event.EventHandler<MouseEvent>)
        @Suppress("UNCHECKED_CAST")
        addEventFilter(MouseEvent.MOUSE_DRAGGED, PanDragHandler(this) as javafx.event.EventHandler<MouseEvent>)
    }

    companion object {
        /** Where the last press was, in the pane's coordinates. */
        @JvmStatic
        fun getDragAnchor(pane: CanvasScrollPane): DoublePoint2 = pane.dragAnchor
    }
}
