/*
 * Gives out the FieldToFillSerializer object as FieldToFill's serializer.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.FieldToFill
import kotlinx.serialization.KSerializer

public object FieldToFillCompanion {
  public fun serializer(): KSerializer<FieldToFill> = FieldToFillSerializer
}
