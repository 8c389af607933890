/*
 * Holds one frame's rectangle highlight: bounds, style and opacity, with count returning the
 * effect id given at construction.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import com.alravia.dbschema.ai.mcp.puppet.video.effect.HighlightStyle

public class RectangleHighlight(
    private val effectId: Long,
    override public val opacity: Double,
    public val bounds: ScreenBounds,
    public val style: HighlightStyle,
) : Progress {
    override public val count: Long get() = effectId
}
