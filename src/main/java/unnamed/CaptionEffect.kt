package unnamed

import com.alravia.dbschema.ai.mcp.puppet.video.effect.CaptionStyle

/**
 * A caption drawn over the video at [opacity]: a card with a [title] above the [text], or a bar
 * along the bottom with the [text] alone.
 */
public class CaptionEffect(
    private val effectId: Long,
    override val opacity: Double,
    public val style: CaptionStyle,
    public val text: String?,
    public val title: String?,
) : Progress {
    override val count: Long get() = effectId
}
