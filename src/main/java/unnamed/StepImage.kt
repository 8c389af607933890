/*
 * Pairs an image URL with an integer scale for one step.
 */
package unnamed

import java.net.URL

data class StepImage(
    val url: URL,
    val scale: Int,
)
