package unnamed

import javafx.geometry.Rectangle2D
import javafx.scene.SnapshotParameters
import javafx.scene.image.PixelFormat
import javafx.scene.image.WritableImage
import javafx.scene.paint.Color
import javafx.scene.transform.Transform
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

/**
 * Snapshots one node, scaled, on a transparent fill, and hands the pixels it
 * covers out as an [OverlayBitmap].
 *
 * The snapshot image and the pixel buffer are reused between captures, so a
 * bitmap stays valid only until the next capture.
 *
 * @param outputWidth the horizontal scale applied to the node
 * @param outputHeight the vertical scale applied to the node
 */
class NodeSnapshotter(outputWidth: Double, outputHeight: Double) {


	private val transform: Transform = Transform.scale(outputWidth, outputHeight)

	private val params = SnapshotParameters().apply {
		fill = Color.TRANSPARENT
		// The qualified name is needed because inside apply, transform alone would refer to the
		// parameters' own property.
		transform = this@NodeSnapshotter.transform
	}

// alpha arrives premultiplied, and is blended by hand
	private val pixelFormat = PixelFormat.getByteBgraPreInstance()
// reused while the region keeps its size
	private var lastImage: WritableImage? = null
// shared by every bitmap this hands out
	private var buffer = ByteArray(0)




	/** Null when the node covers no pixels of the frame. */
	fun capture(node: javafx.scene.Node, size: FrameSize?): OverlayBitmap? {
		val region = computeRegion(node, size) ?: return null
		val image = snapshotRegion(node, region)
		copyPixels(image, region)
		return OverlayBitmap(buffer, region.width, region.height, region.x, region.y)
	}


	/**
	 * The pixels the node covers once scaled, clipped to [size] when one is given.
	 */
	private fun computeRegion(node: javafx.scene.Node, size: FrameSize?): CaptureRegion? {
		// Bounds are taken in the scaled space, so the region is in frame pixels.
		val bounds = transform.transform(node.boundsInParent)
		if (bounds.isEmpty) {
			return null
		}
		var left = floor(bounds.minX).toInt()
		var top = floor(bounds.minY).toInt()
		var right = ceil(bounds.maxX).toInt()
		var bottom = ceil(bounds.maxY).toInt()
		if (size != null) {
			// Without a size the region may start at negative coordinates, and the bitmap offset
			// is then negative too.
			left = max(left, 0)
			top = max(top, 0)
			right = min(right, size.width())
			bottom = min(bottom, size.height())
		}
		val width = right - left
		val height = bottom - top
		if (width <= 0 || height <= 0) { // nothing left inside the frame
			return null
		}
		return CaptureRegion(left, top, width, height)
	}


	private fun snapshotRegion(node: javafx.scene.Node, region: CaptureRegion): WritableImage {
		// The viewport is given in scaled coordinates, so only the region's pixels are rendered.
		params.viewport = Rectangle2D(region.x.toDouble(), region.y.toDouble(), region.width.toDouble(), region.height.toDouble())
		// A cached image of a different size is dropped and snapshot allocates a new one.
		val image = lastImage?.takeIf { image -> image.width.toInt() == region.width && image.height.toInt() == region.height }
		return node.snapshot(params, image).also { image -> lastImage = image }
	}


	private fun copyPixels(image: WritableImage, region: CaptureRegion) {
		val required = region.width * region.height * 4
		// Growing only keeps earlier bitmaps pointing at a live array until it must be replaced; a
		// replaced array stays with bitmaps already handed out.
		if (buffer.size < required) { // only grows
			buffer = ByteArray(required)
		}
		image.pixelReader.getPixels(0, 0, region.width, region.height, pixelFormat, buffer, 0, region.width * 4)
	}



}
