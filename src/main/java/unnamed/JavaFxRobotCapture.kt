/*
 * Fills a caller's int array with ARGB pixels from a JavaFX Robot capture of the given bounds. The
 * robot is created on the first render, and each capture is handed the previous image to write
 * into. The image's size is checked against the region before its pixels are copied out.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import javafx.scene.image.PixelFormat
import javafx.scene.image.WritableImage
import javafx.scene.robot.Robot

/**
 * Reads the screen through the JavaFx robot, reusing the last captured image.
 */
class JavaFxRobotCapture : PixelRenderer {
    private val robotHolder = lazy { Robot() }

    private val robot: Robot
        get() = robotHolder.value

    /**
     * Null until the first render, so the first capture allocates a fresh image.
     */
    private var lastImage: WritableImage? = null

    override fun render(bounds: ScreenBounds, region: CaptureRegion, pixels: IntArray) {
        val screenCapture = robot.getScreenCapture(
            lastImage,
            bounds.x,
            bounds.y,
            bounds.width,
            bounds.height,
            false,
        )
        val image = screenCapture
        lastImage = image
        val width = image.width.toInt()
        val height = image.height.toInt()
        // With scaling off the image keeps the screen's raw pixel size, so 100x50 bounds at output
        // scale 2 give 200x100, which must equal the region.
        if (!(width == region.width && height == region.height)) {
            val message = "the screen capture came back " + width + "x" + height + " where the rectangle asked for is " + region.width + "x" + region.height
            throw IllegalStateException(message.toString())
        }
        // The stride of width packs the rows back to back, so the array must hold at least width
        // times height values.
        image.pixelReader.getPixels(0, 0, width, height, PixelFormat.getIntArgbInstance(), pixels, 0, width)
    }
}
