package unnamed

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * A BGRA bitmap with premultiplied alpha, placed at an offset, that blends
 * itself over a frame pixel by pixel.
 *
 * ```kotlin
 * val badge = OverlayBitmap(pixels, 100, 60, offsetX = 20, offsetY = 60)
 * badge.blendOver(frame, FrameSize(640, 480))
 * ```
 *
 * @param pixels BGRA with premultiplied alpha, left to right, top to bottom
 * @param offsetX the frame column the bitmap's left edge lands on
 * @param offsetY the frame row the bitmap's top edge lands on
 */
class OverlayBitmap(
	private val pixels: ByteArray,
	private val width: Int,
	private val height: Int,
	private val offsetX: Int,
	private val offsetY: Int,
) {


	init {
		// Only too short an array is refused; extra trailing bytes are allowed and ignored.
		if (pixels.size < width * height * 4) {
			throw IllegalArgumentException("an overlay bitmap of ${width}x$height needs ${width * height * 4} bytes, and was given ${pixels.size}")
		}
	}


	fun moveBy(dx: Int, dy: Int): OverlayBitmap {
		// The pixel array is shared with the new bitmap, not copied.
		return OverlayBitmap(pixels, width, height, offsetX + dx, offsetY + dy)
	}




	/** Blended pixel by pixel through each pixel's own alpha, clipped to the frame. */
	fun blendOver(target: ByteArray, frame: FrameSize) {
		blendOverAtOpacity(target, frame, 1.0)
	}


	/**
	 * Blends over [target] like [blendOver], with every channel and alpha first
	 * scaled by [opacity], from 0 to 1.
	 *
	 * ```kotlin
	 * badge.blendOverAtOpacity(frame, FrameSize(640, 480), opacity = 0.5)
	 * ```
	 */
	fun blendOverAtOpacity(target: ByteArray, frame: FrameSize, opacity: Double) {
		if (!(opacity >= 0.0 && opacity <= 1.0)) { // `!` keeps a NaN out
			throw IllegalArgumentException("an overlay bitmap blends at an opacity from 0 to 1, and was given $opacity")
		}
		// Example: opacity 0.5 gives alpha 128; 0.001 rounds to 0 and blends nothing.
		val alpha = (opacity * 255).roundToInt()
		if (alpha == 0) {
			return
		}
		// a byte value scaled by the opacity, for every byte value
		val weights = IntArray(256) { index -> (index * alpha + 127) / 255 }
		val xStart = max(0, -offsetX)
		// Clipping to the frame keeps every write inside target; an offset past the frame leaves
		// an empty range and the loops do nothing.
		val xEnd = min(width, frame.width() - offsetX)
		val yStart = max(0, -offsetY)
		val yEnd = min(height, frame.height() - offsetY)
		// A row slides over bitmap and frame alike, one loop does both.
		for (y in yStart until yEnd) {
			var source = (y * width + xStart) * 4
			var dest = ((offsetY + y) * frame.width() + offsetX + xStart) * 4
			for (x in xStart until xEnd) {
				val weight = weights[pixels[source + 3].toInt() and 0xff]
				// Only the three colour bytes are written; the target's alpha byte is left
				// untouched.
				if (weight == 255) { // fully opaque: copied as is
					target[dest] = pixels[source]
					target[dest + 1] = pixels[source + 1]
					target[dest + 2] = pixels[source + 2]
				} else if (weight != 0) { // weight 0 leaves the target as it is
					val keep = 255 - weight
					target[dest] = blendChannel(weights[pixels[source].toInt() and 0xff], target[dest], keep)
					target[dest + 1] = blendChannel(weights[pixels[source + 1].toInt() and 0xff], target[dest + 1], keep)
					target[dest + 2] = blendChannel(weights[pixels[source + 2].toInt() and 0xff], target[dest + 2], keep)
				}
				source += 4
				dest += 4
			}
		}
	}


	private fun blendChannel(charge: Int, channel: Byte, keep: Int): Byte {
		// Premultiplied "over": source already carries its alpha, so the result is source plus
		// target times (255 - weight)/255, rounded.
		return (charge + (((channel.toInt() and 0xff) * keep + 127) / 255)).toByte()
	}


}
