package unnamed

import java.net.URL

/**
 * The image of a tour step as found on the class path, and the [scale] it was drawn at (2 for a
 * "@2x" image), so callouts can be placed on it as shown.
 */
data class TipStepImage(val url: URL, val scale: Int)
