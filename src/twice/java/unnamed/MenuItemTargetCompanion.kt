/*
 * Hands out MenuItemTargetSerializer through serializer(), always the same object; the public
 * constructor ignores its marker and calls the private one.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.menu.MenuItemTarget
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class MenuItemTargetCompanion private constructor() {
    fun serializer(): KSerializer<MenuItemTarget> {
        return MenuItemTargetSerializer
    }

    constructor(marker: DefaultConstructorMarker?) : this()
}
