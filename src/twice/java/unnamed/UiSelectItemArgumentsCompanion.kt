/*
 * Exposes UiSelectItemArgumentsSerializer, companion-style, as the serializer for
 * UiSelectItemArguments.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiSelectItemArguments
import kotlinx.serialization.KSerializer

public object UiSelectItemArgumentsCompanion {
	public fun serializer(): KSerializer<UiSelectItemArguments> = UiSelectItemArgumentsSerializer
}
