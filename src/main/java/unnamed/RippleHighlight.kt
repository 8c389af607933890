/*
 * Holds one frame's ripple: center, radius and opacity, with count returning the effect id.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenPoint

public class RippleHighlight(
    private val effectId: Long,
    override val opacity: Double,
    public val center: ScreenPoint,
    public val radius: Double,
) : Progress {
    override val count: Long get() = effectId
}
