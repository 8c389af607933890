/*
 * Turns one click at a point into a ripple that expires 350 after startTime; render maps the
 * elapsed share of that span to a falling opacity and a growing radius.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenPoint

// the ripple fades out over 350 while its radius grows from 8 to 28
internal class ClickRipple(
    private val effectId: Long,
    private val point: ScreenPoint,
    private val startTime: Long,
) {
    public fun isExpired(now: Long): Boolean = now >= startTime + 350L

    public fun render(now: Long): Progress {
        // If ratio gives 0.5 halfway through, opacity is 0.225 and radius 18.
        val elapsed = ratio(now - startTime, 350L)
        return RippleHighlight(
            effectId = effectId,
            opacity = 0.45 * (1.0 - elapsed),
            center = point,
            radius = 8.0 + 20.0 * elapsed,
        )
    }
}
