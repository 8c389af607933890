package unnamed

import javafx.geometry.Rectangle2D

/**
 * Bounds of one screen, used by [ScreenLayout].
 *
 * @property bounds full bounds of the screen
 * @property visualBounds visual bounds of the screen (without menu bar and docks)
 */
class ScreenBounds2(
    val bounds: Rectangle2D,
    val visualBounds: Rectangle2D,
)
