/*
 * Returns the shared MenuItemAddressSerializer object for MenuItemAddress. The public constructor
 * takes a marker it ignores, so outside code can create this otherwise privately constructed
 * class.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.menu.MenuItemAddress
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

/**
 * Gives access to the serializer of MenuItemAddress.
 */
public class MenuItemAddressCompanion private constructor() {
	public fun serializer(): KSerializer<MenuItemAddress> {
		return MenuItemAddressSerializer
	}

	public constructor(marker: DefaultConstructorMarker?) : this()
}
