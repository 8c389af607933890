package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import javafx.scene.Group
import javafx.scene.Scene
import javafx.scene.image.ImageView
import javafx.scene.image.PixelFormat
import javafx.scene.image.WritableImage
import javafx.scene.transform.Transform

/**
 * Composites the screen with the nodes of a [CaptureSurface].
 *
 * Each frame the screen area is read into a buffer from [source], and the
 * surface's pixels are blended over it by hand. A still is rendered as a
 * snapshot of a scene holding the screen image under the surface node.
 *
 * @param bounds the screen area that is read
 */
internal class ScreenOverlay(
	private val bounds: ScreenBounds,
	val size: FrameSize,
	private val source: FramePool,
	private val screenReader: ScreenCapturer,
	private val overlayNodes: CaptureSurface,
	scaleX: Double,
	scaleY: Double,
): FrameImageSource {


	private val scene: javafx.scene.Scene

	init {
		val readWidth = overlayNodes.image().width.toInt()
		val readHeight = overlayNodes.image().height.toInt()
		// The surface image is written with whole frames, so its size must equal the frame size.
		if (!(readWidth == size.width() && readHeight == size.height())) {
			throw IllegalArgumentException("the overlay reads the screen into an image of ${readWidth}x$readHeight, where a frame is ${size.width()}x${size.height()}")
		}
		// The scale is added to the node's own transforms, so it also applies wherever else that
		// node is shown.
		overlayNodes.node().transforms.add(Transform.scale(scaleX, scaleY))
		scene = Scene(Group(ImageView(overlayNodes.image()), overlayNodes.node()), size.width().toDouble(), size.height().toDouble())
	}


	/** Each frame carries the nodes rendered over the screen, blended by hand. */
	override fun bytes(): ByteArray? {
		val frame = source.borrow() ?: return null
		screenReader.captureInto(bounds, size.width(), size.height(), frame)
		if (overlayNodes.isReady()) {
			// The stride width*4 matches the BGRA frame just filled by the screen reader.
			overlayNodes.image().pixelWriter.setPixels(0, 0, size.width(), size.height(), PixelFormat.getByteBgraInstance(), frame, 0, size.width() * 4)
		}
		overlayNodes.submitFrame(frame, size)
		// Blending happens after submitFrame, so the submitted frame holds the screen pixels
		// without the recording-state overlay.
		overlayNodes.recordingState().blendOver(frame, size)
		return frame
	}


	override fun image(): WritableImage {
		val screenImage = screenReader.openCapture(bounds)
		requireSameSize(screenImage.width, screenImage.height, size.width(), size.height())
		// The stride is counted in ints here, one per ARGB pixel, unlike the byte stride of the
		// BGRA writes.
		overlayNodes.image().pixelWriter.setPixels(0, 0, size.width(), size.height(), PixelFormat.getIntArgbInstance(), screenImage.pixels, 0, size.width())
		return scene.snapshot(WritableImage(size.width(), size.height()))
	}

	/** The screen read has to come back at the frame's size, as the surface image it is written into has. */
	private fun requireSameSize(width: Int, height: Int, frameWidth: Int, frameHeight: Int) {
		require(width == frameWidth && height == frameHeight) {
			"the screen was read as ${width}x$height, where a frame is ${frameWidth}x$frameHeight"
		}
	}
}
