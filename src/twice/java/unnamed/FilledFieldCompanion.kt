/*
 * Returns the FilledFieldSerializer object as the serializer for FilledField.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.FilledField
import kotlinx.serialization.KSerializer

public object FilledFieldCompanion {
  public fun serializer(): KSerializer<FilledField> = FilledFieldSerializer
}
