package unnamed

import javafx.scene.SnapshotParameters
import javafx.scene.image.PixelFormat
import javafx.scene.image.WritableImage
import javafx.scene.paint.Color
import javafx.scene.transform.Transform

/**
 * Grabs frames by snapshotting one node on a white fill into buffers borrowed
 * from [source].
 *
 * When the node's measured size differs from [size], the snapshot is scaled so
 * that every frame has exactly [size].
 *
 * @param size the size of every frame
 * @see ScreenOverlay which composites nodes over the screen instead
 */
internal class NodeFrameGrabber(
	private val node: javafx.scene.Node,
	val size: FrameSize,
	private val source: FramePool,
): EncodedFrame {


	/**
	 * The snapshot target is allocated once at the frame size, so each snapshot overwrites the
	 * previous pixels.
	 */
	private val image = WritableImage(size.width(), size.height())

	private val params = SnapshotParameters().apply { fill = Color.WHITE }
	private val pixelFormat = PixelFormat.getByteBgraInstance()


	override fun bytes(): ByteArray? {
		val frame = source.borrow() ?: return null
		applyLayout()
		params.transform = scaleTransform()
		node.snapshot(params, image)
		// The row stride is width times 4 because BGRA takes four bytes a pixel; the borrowed
		// buffer must hold at least width*height*4 bytes.
		image.pixelReader.getPixels(0, 0, size.width(), size.height(), pixelFormat, frame, 0, size.width() * 4)
		return frame
	}


	/** Applies CSS and layout to the node's scene root before a snapshot. */
	private fun applyLayout() {
		val root = node.scene?.root ?: return
		root.applyCss()
		root.layout()
	}


	/** Scales the node to [size]; null when it already has that size or cannot be measured. */
	private fun scaleTransform(): Transform? {
		val drawn = sizes.measure(node) ?: return null
		if (drawn == size) {
			return null
		}
		// Example: a node measured 320x240 into a 640x480 frame scales by 2.0 on each axis; width
		// and height scale separately.
		return Transform.scale(size.width().toDouble() / drawn.width(), size.height().toDouble() / drawn.height())
	}




	companion object {
		val sizes = NodeSizer()
	}


}
