/*
 * Describes one tip step: optional title and image, intro text, its TipItem entries and a logo
 * flag.
 */
package unnamed

data class TipStep(
    val title: String?,
    val intro: String,
    val image: String?,
    val items: List<TipItem>,
    val showsLogo: Boolean,
)
