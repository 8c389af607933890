/*
 * Returns DiagramListItemsResultSerializer under its exact KSerializer<DiagramListItemsResult>
 * type, so callers get a typed serializer for the result.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramListItemsResult

import kotlinx.serialization.KSerializer

public object DiagramListItemsResultSerializerCompanion {
  public fun serializer(): KSerializer<DiagramListItemsResult> =
      DiagramListItemsResultSerializer
}
