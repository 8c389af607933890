package unnamed

import kotlin.math.ceil
import kotlin.math.floor

/**
 * Measures a node in whole pixels, from its bounds in parent.
 */
internal class NodeSizer {


	/** Null when the node is less than one pixel wide or high. */
	fun measure(node: javafx.scene.Node): FrameSize? {
		val bounds = node.boundsInParent
		// Flooring the minimum and ceiling the maximum counts every partly covered pixel; bounds
		// from 0.5 to 10.2 give 11 - 0 = 11.
		val width = (ceil(bounds.maxX).toInt() - floor(bounds.minX).toInt())
		val height = (ceil(bounds.maxY).toInt() - floor(bounds.minY).toInt())
		if (width < 1 || height < 1) {
			return null
		}
		return FrameSize(width, height)
	}


}
