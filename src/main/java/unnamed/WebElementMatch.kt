package unnamed

import javafx.geometry.Bounds

/**
 * A matched web element.
 *
 * @property tag  Tag name of the element
 * @property text Text of the element
 * @property screenBounds  Bounds of the element on screen
 */
data class WebElementMatch(
    val tag: String,
    val text: String,
    val screenBounds: Bounds
)
