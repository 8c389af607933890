package unnamed

import javafx.scene.control.Label
import javafx.scene.input.MouseEvent
import javafx.scene.layout.BorderPane
import javafx.scene.layout.VBox

/**
 * One browsed table on the Data Explorer's free pane: its name (and the condition that left it without rows), which drags it about, its filter bar and its rows, in
 * a box that stands where [model] says ([BrowseModel.getX], [BrowseModel.getWidth]) and is resized from its right and
 * bottom edges ([ResizableRegion]). A press brings it in front of the other tables, a click scrolls the pane so it
 * shows whole.
 */
class DiagramCanvas(val model: BrowseModel, val table: DiagramPane.BrowseTable, changed: () -> Unit) : BorderPane() {
    private val title = Label(listOfNotNull(model.subtitle(), model.title()).joinToString(" · ")).apply { styleClass += "browse-table-title"; maxWidth = Double.MAX_VALUE }
    val region = ResizableRegion(this, title) {
        model.setLocation(layoutX.toInt(), layoutY.toInt())
        model.setSize(prefWidth.toInt(), prefHeight.toInt())
        changed()
    }

    init {
        styleClass += "browse-table-box"
        style = "-fx-border-color: #9fb0c8; -fx-background-color: -fx-background;"
        top = VBox(2.0, title, BrowseFilterBar(model) { table.refresh(TableScope.table) })
        center = table
        children += region.grips
        layoutX = model.x.toDouble()
        layoutY = model.y.toDouble()
        prefWidth = if (model.width > 0) model.width.toDouble() else DEFAULT_WIDTH
        prefHeight = if (model.height > 0) model.height.toDouble() else DEFAULT_HEIGHT
        @Suppress("UNCHECKED_CAST")
        addEventFilter(MouseEvent.MOUSE_PRESSED, BringToFrontHandler(this) as javafx.event.EventHandler<MouseEvent>)
        @Suppress("UNCHECKED_CAST")
        addEventHandler(MouseEvent.MOUSE_CLICKED, ShowOnClickHandler(this) as javafx.event.EventHandler<MouseEvent>)
    }

    companion object {
        const val DEFAULT_WIDTH = 520.0
        const val DEFAULT_HEIGHT = 260.0

        /** Scrolls the pane the table stands on so that the whole table shows, or its upper left part when it is bigger. */
        @JvmStatic
        fun show(canvas: DiagramCanvas) {
            val pane = generateSequence(canvas.parent) { it.parent }.filterIsInstance<CanvasScrollPane>().firstOrNull() ?: return
            val view = pane.viewportBounds
            val content = pane.contentRegion
            val spareX = content.width - view.width
            val spareY = content.height - view.height
            val box = canvas.boundsInParent
            if (spareX > 0) {
                val left = (pane.hvalue * spareX).coerceAtLeast(box.maxX - view.width).coerceAtMost(box.minX)
                pane.hvalue = (left / spareX).coerceIn(0.0, 1.0)
            }
            if (spareY > 0) {
                val top = (pane.vvalue * spareY).coerceAtLeast(box.maxY - view.height).coerceAtMost(box.minY)
                pane.vvalue = (top / spareY).coerceIn(0.0, 1.0)
            }
        }
    }
}
