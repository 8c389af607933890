/*
 * Draws a shrunken copy of the current diagram with a rectangle for the editor's visible area, and
 * scrolls the editor when the user drags on it. Each FrameDriver tick calls onFrame to recompute
 * scale and repaint. The press and drag handlers share pressX, pressY, dragStart and scale with
 * it. The pane docks at the top and returns itself as its content.
 */
package unnamed

import javafx.event.ActionEvent
import javafx.scene.Node
import javafx.scene.canvas.Canvas
import javafx.scene.canvas.GraphicsContext
import javafx.scene.control.Hyperlink
import javafx.scene.layout.BorderPane
import javafx.scene.layout.Pane
import kotlin.math.min

class MiniMapPane(internal val model: Workspace) : BorderPane(), Dockable2, TickListener {

    private val canvas = Canvas()
    private val zoomLink = Hyperlink()
    /**
     * Mouse position at press time, in canvas pixels, set by OverviewPressHandler and read by
     * OverviewDragHandler.
     */
    internal var pressX = 0.0
    internal var pressY = 0.0
    /**
     * Editor viewport at press time; drag offsets are added to its location.
     */
    internal val dragStart = Bounds2()
    /**
     * Overview pixels per unzoomed diagram unit, rewritten by each frame that reaches a diagram.
     */
    internal var scale = 0.0

    private val viewRect = Bounds2()

    private val title = "Perspective"

    private val anchor = DockSide.TOP

    private val label = title
    private val tooltip = title
    private val key = "perspective"
    val self = this

    private var enabled = false

    private var active = false

    init {
        zoomLink.setOnAction { event: ActionEvent -> onZoomClicked(event) }
        val content = Pane()
        content.children.add(canvas)

        center = content
        // The zoom shown under the overview; a click opens the zoom slider (ZoomDialog).
        bottom = zoomLink
        canvas.widthProperty().bind(widthProperty())
        canvas.heightProperty().bind(heightProperty())
        canvas.onMousePressed = OverviewPressHandler(this)
        canvas.onMouseDragged = OverviewDragHandler(this)
        FrameDriver.register(this)
    }

    fun updateZoomLabel(model: DiagramEntry2?) {
        val text =
            if (model != null) (model.editor.zoom() * 100).toInt().toString() + "%"
            else ""
        if (text != zoomLink.text) {
            zoomLink.text = text
        }
    }

    override fun onFrame(frameTime: Long) {

        if (!isVisible || this.scene == null || !scene.window.isFocused) return
        val gc: GraphicsContext = canvas.graphicsContext2D

        gc.clearRect(0.0, 0.0, this.width, this.height)

        val diagram = model.diagramEntry()
        updateZoomLabel(diagram)
        if (diagram == null) return
        val editor: DiagramPane2 = diagram.editor

        val zoom = editor.zoom()
        val invZoom = 1.0 / zoom
        // The diagram's size in canvas units: the content size is zoomed, and the zoom is divided out of the drawing below.
        val w: Double = editor.getContentWidth() * invZoom
        val h: Double = editor.getContentHeight() * invZoom
        // Fits the diagram into the pane with 5 pixels of margin. A 405 by 305 pane and an 800 by
        // 600 diagram give min(400/800, 300/600) = 0.5, and both centering offsets below are 2.5.
        this.scale = min((this.width - 5) / w, (this.height - 5) / h)
        val invScale = 1.0 / this.scale
        if (this.scale > 0.001) {
            val x = (this.width - w * this.scale) / 2.0
            val y = (this.height - h * this.scale) / 2.0
            gc.translate(x, y)

            gc.stroke = editor.frameColor.value
            gc.strokeRect(
                0.0,
                0.0,
                ((this.scale * w).toInt() - 1).toDouble(),
                ((this.scale * h).toInt() - 1).toDouble()
            )

            // Scales to the overview and divides out the editor zoom, so drawTo's zoomed
            // coordinates land in canvas units. Both are then undone in reverse, so the viewport
            // rectangle and the final translate work in plain pixels.
            gc.scale(this.scale, this.scale)
            gc.scale(invZoom, invZoom)
            editor.drawTo(gc)
            gc.scale(zoom, zoom)
            gc.scale(invScale, invScale)

            gc.lineWidth = 1.0
            viewRect.set(editor.viewState)
            // Clamps the viewport to the zoomed content size so the rectangle never extends past
            // the frame.
            viewRect.setSize(min(viewRect.width, w * zoom - 1), min(viewRect.height, h * zoom - 1))
            // Viewport values are zoomed scroll pixels, so dividing by zoom and multiplying by
            // scale maps them into the overview.
            val transform = this.scale / editor.zoom()
            gc.stroke = editor.selectionColor.value
            gc.strokeRect(
                (transform * viewRect.x).toInt().toDouble(),
                (transform * viewRect.y).toInt().toDouble(),
                (transform * viewRect.width).toInt().toDouble(),
                (transform * viewRect.height).toInt().toDouble()
            )
            gc.translate(-x, -y)
        }
    }

    private fun onZoomClicked(ev: ActionEvent) {
        val diagram = model.diagramEntry()
        if (diagram != null) {
            diagram.editor.zoomChoose()
        }
    }

    override fun getKey(): String {
        return title
    }

    override fun getSide(): DockSide {
        return anchor
    }

    override fun getTitle(): String {
        return label
    }

    override fun getDisplayTitle(): String {
        return tooltip
    }

    init {
        id = key
    }

    override fun getIcon(): Node {
        return IconRegistry.perspectiveIcon.create()
    }

    override fun isClosable(): Boolean {
        return enabled
    }

    override fun isDraggable(): Boolean {
        return active
    }

    override fun getContent(): Node {
        return self
    }

    companion object
}
