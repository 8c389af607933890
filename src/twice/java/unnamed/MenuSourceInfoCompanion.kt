/*
 * Hands out the shared MenuSourceInfoSerializer object as MenuSourceInfo's serializer.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.menu.MenuSourceInfo
import kotlinx.serialization.KSerializer

object MenuSourceInfoCompanion {
    fun serializer(): KSerializer<MenuSourceInfo> = MenuSourceInfoSerializer
}
