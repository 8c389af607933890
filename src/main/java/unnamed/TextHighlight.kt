/*
 * Holds one frame's text highlight and opacity; count returns the effect id.
 */
package unnamed

public class TextHighlight(
    private val effectId: Long,
    override val opacity: Double,
    public val text: String,
) : Progress {
    override val count: Long get() = effectId
}
