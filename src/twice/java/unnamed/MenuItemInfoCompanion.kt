/*
 * Gives MenuItemInfo's serializer: serializer() returns the MenuItemInfoSerializer object; the
 * marker constructor only delegates to the private one.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.menu.MenuItemInfo
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class MenuItemInfoCompanion private constructor() {
    fun serializer(): KSerializer<MenuItemInfo> {
        return MenuItemInfoSerializer
    }

    constructor(marker: DefaultConstructorMarker?) : this()
}
