/*
 * Shows captured frames in a JavaFX node with a pointer overlay drawn above them, and paints the
 * pointer as a bitmap in pixel coordinates for recording. Listeners on the pointer source keep the
 * overlay's place, shape and pressed look current, and submitFrame passes frames on to the canvas.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenPoint
import javafx.scene.Group
import javafx.scene.Parent
import javafx.scene.image.WritableImage
import kotlin.math.roundToInt

/**
 * Preview of the captured frames with the pointer overlay drawn above them on the JavaFX
 * scene graph. The overlay follows the pointer's position, shape and pressed state.
 */
class ImagePreview(
    private val bounds: ScreenBounds,
    private val source: PointerHandle,
    ratio: Double,
    canvasSize: CanvasSize,
    private val scaleX: Double,
    private val scaleY: Double
) : CaptureSurface {

    /**
     * Sized to the canvas in pixels; image() returns this same buffer, which is also handed to the
     * effect overlay.
     */
    private val buffer = WritableImage(canvasSize.width, canvasSize.height)
    val canvas = EffectOverlay(bounds, buffer, scaleX, scaleY)
    private val overlay = OverlayView.buildPreview(ratio)
    private val painter = ShapePainter(ratio, scaleX, scaleY)

    override fun image(): WritableImage = buffer
    /**
     * The overlay group follows the canvas root, so the pointer is drawn above the frames.
     */
    private val node: Parent = Group(canvas.root, overlay.group)
    override fun node(): Parent = node

    override fun isReady(): Boolean = canvas.hasCards

    init {
        // Applies the pointer's present state once, because the listeners below fire only on later
        // changes.
        placeOverlay(source.position)
        overlay.showShape(source.shape)
        overlay.setScaled(source.pressed)

        source.positionProperty.addListener { _, _, point -> placeOverlay(point) }
        source.shapeProperty.addListener { _, _, shape -> overlay.showShape(shape) }
        source.pressedProperty.addListener { _, _, pressed -> overlay.setScaled(pressed) }
    }

    override fun submitFrame(bytes: ByteArray, size: FrameSize) =
        canvas.renderFrame(bytes, size)

    override fun recordingState(): OverlayBitmap {
        val point = source.position
        val image = painter.imageFor(source.shape, source.pressed)
        // Scales the offset from the bounds' origin into pixels, e.g. x 150, bounds x 100 and
        // scale 2 give 100, while placeOverlay keeps the offset unscaled.
        return image.moveBy(
            ((point.x - bounds.x) * scaleX).roundToInt(),
            ((point.y - bounds.y) * scaleY).roundToInt()
        )
    }

    private fun placeOverlay(point: ScreenPoint) {
        overlay.group.layoutX = point.x - bounds.x
        overlay.group.layoutY = point.y - bounds.y
    }
}
