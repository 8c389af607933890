/*
 * Returns the ContextMenuTrigger serializer, taken through a private helper from the value of
 * ContextMenuTrigger.serializerLazy.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.ContextMenuTrigger
import kotlinx.serialization.KSerializer

public object ContextMenuTriggerCompanion {
  public fun serializer(): KSerializer<ContextMenuTrigger> = synthetic_serializer()

  private fun synthetic_serializer(): KSerializer<ContextMenuTrigger> = ContextMenuTrigger.`serializerLazy`.value
}
