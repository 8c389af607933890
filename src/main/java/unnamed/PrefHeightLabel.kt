package unnamed

import javafx.scene.control.Label

/**
 * Height depends on wrapped text, so it needs a real width to measure.
 */
class PrefHeightLabel(text: String) : Label(text) {
    // A negative width means "unknown"; the preferred width is used instead.
    override fun computePrefHeight(width: Double): Double =
        super.computePrefHeight(if (width < 0.0) prefWidth else width)
}
