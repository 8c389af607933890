/*
 * Gives UiInvokeActionResult its serializer, the UiInvokeActionResultSerializer object.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiInvokeActionResult

import kotlinx.serialization.KSerializer

public object UiInvokeActionResultCompanion {
	public fun serializer(): KSerializer<UiInvokeActionResult> = UiInvokeActionResultSerializer
}
