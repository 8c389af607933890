/*
 * Pairs a name with screen bounds, and prints as the name alone.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds

class NamedBounds(val name: String, val bounds: ScreenBounds) {
    override fun toString() = name
}
