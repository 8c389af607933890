/*
 * Gives UiInvokeActionArguments its serializer, the UiInvokeActionArgumentsSerializer object.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiInvokeActionArguments

import kotlinx.serialization.KSerializer

public object UiInvokeActionArgumentsCompanion {
	public fun serializer(): KSerializer<UiInvokeActionArguments> = UiInvokeActionArgumentsSerializer
}
