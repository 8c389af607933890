package unnamed

import javafx.scene.Cursor
import javafx.scene.Node
import javafx.scene.input.MouseEvent
import javafx.scene.layout.Region

/**
 * Where [box] stands on a free pane and how big it is, in pixels of that pane: [x], [y], [width], [height] are its
 * layout place and preferred size. Dragging [handle] moves it (MoveHandler); dragging one of [grips] resizes it along
 * that grip's [ResizeDirection] (ResizeStartHandler on the press, ResizeWidthHandler on the drag, ResizeResetHandler on
 * the release). [lastX]/[lastY] hold the pointer's last screen point during a gesture, Double.MIN_VALUE before its
 * first drag event. [changed] runs after each move or resize.
 */
class ResizableRegion(private val box: Region, handle: Node, private val changed: () -> Unit) {
    var lastX = Double.MIN_VALUE
    var lastY = Double.MIN_VALUE

    /** The edges the grip being dragged moves. */
    var direction = ResizeDirection.BOTTOM_RIGHT

    var x: Double
        get() = box.layoutX
        set(value) { box.layoutX = value; changed() }

    var y: Double
        get() = box.layoutY
        set(value) { box.layoutY = value; changed() }

    var width: Double
        get() = box.prefWidth
        set(value) { if (direction.right()) box.prefWidth = maxOf(MIN_WIDTH, value); changed() }

    var height: Double
        get() = box.prefHeight
        set(value) { if (direction.bottom()) box.prefHeight = maxOf(MIN_HEIGHT, value); changed() }

    /** The grips on the right edge, the bottom edge and the lower right corner, to be laid over the box. */
    val grips: List<Region> = listOf(ResizeDirection.RIGHT, ResizeDirection.BOTTOM, ResizeDirection.BOTTOM_RIGHT).map { grip(it) }

    init {
        handle.cursor = Cursor.MOVE
        @Suppress("UNCHECKED_CAST")
        handle.addEventHandler(MouseEvent.MOUSE_PRESSED, ResizeStartHandler(this) as javafx.event.EventHandler<MouseEvent>)
        @Suppress("UNCHECKED_CAST")
        handle.addEventHandler(MouseEvent.MOUSE_DRAGGED, MoveHandler(this) as javafx.event.EventHandler<MouseEvent>)
        @Suppress("UNCHECKED_CAST")
        handle.addEventHandler(MouseEvent.MOUSE_RELEASED, ResizeResetHandler(this) as javafx.event.EventHandler<MouseEvent>)
    }

    @Suppress("UNCHECKED_CAST")
    private fun grip(side: ResizeDirection): Region = Region().apply {
        styleClass += "resize-grip"
        cursor = cursorOf(side)
        isManaged = false
        val size = GRIP
        box.widthProperty().addListener { _ -> relocateGrip(this, side, size) }
        box.heightProperty().addListener { _ -> relocateGrip(this, side, size) }
        addEventHandler(MouseEvent.MOUSE_PRESSED) { direction = side; it.consume() }
        addEventHandler(MouseEvent.MOUSE_PRESSED, ResizeStartHandler(this@ResizableRegion) as javafx.event.EventHandler<MouseEvent>)
        addEventHandler(MouseEvent.MOUSE_DRAGGED, ResizeWidthHandler(this@ResizableRegion) as javafx.event.EventHandler<MouseEvent>)
        addEventHandler(MouseEvent.MOUSE_DRAGGED) { it.consume() }
        addEventHandler(MouseEvent.MOUSE_RELEASED, ResizeResetHandler(this@ResizableRegion) as javafx.event.EventHandler<MouseEvent>)
    }

    /** A right-edge grip runs down the right side, a bottom one along the bottom, the corner one sits in the corner. */
    private fun relocateGrip(grip: Region, side: ResizeDirection, size: Double) {
        val w = box.width
        val h = box.height
        when (side) {
            ResizeDirection.RIGHT -> grip.resizeRelocate(w - size, 0.0, size, h - size)
            ResizeDirection.BOTTOM -> grip.resizeRelocate(0.0, h - size, w - size, size)
            else -> grip.resizeRelocate(w - size, h - size, size, size)
        }
    }

    companion object {
        private const val MIN_WIDTH = 160.0
        private const val MIN_HEIGHT = 100.0
        private const val GRIP = 6.0

        private fun ResizeDirection.right() = this == ResizeDirection.RIGHT || this == ResizeDirection.TOP_RIGHT || this == ResizeDirection.BOTTOM_RIGHT
        private fun ResizeDirection.bottom() = this == ResizeDirection.BOTTOM || this == ResizeDirection.BOTTOM_LEFT || this == ResizeDirection.BOTTOM_RIGHT

        /** The resize cursor of a grip on that side or corner. */
        fun cursorOf(side: ResizeDirection): Cursor = when (side) {
            ResizeDirection.TOP_RIGHT -> Cursor.NE_RESIZE
            ResizeDirection.TOP_LEFT -> Cursor.NW_RESIZE
            ResizeDirection.BOTTOM_RIGHT -> Cursor.SE_RESIZE
            ResizeDirection.BOTTOM_LEFT -> Cursor.SW_RESIZE
            ResizeDirection.RIGHT -> Cursor.E_RESIZE
            ResizeDirection.LEFT -> Cursor.W_RESIZE
            ResizeDirection.TOP -> Cursor.N_RESIZE
            ResizeDirection.BOTTOM -> Cursor.S_RESIZE
        }
    }
}
