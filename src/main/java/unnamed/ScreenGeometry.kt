/*
 * Screen bounds together with their horizontal and vertical output scales.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds

data class ScreenGeometry(
    val bounds: ScreenBounds,
    val outputScaleX: Double,
    val outputScaleY: Double,
)
