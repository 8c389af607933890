/*
 * Holds one tip entry: title and text, plus optional position, link and icon.
 */
package unnamed

data class TipItem(
    val title: String,
    val text: String,
    val position: Anchor2?,
    val link: String?,
    val icon: String?,
)
