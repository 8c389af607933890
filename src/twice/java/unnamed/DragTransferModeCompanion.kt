/*
 * Supplies the DragTransferMode serializer by reading the value of DragTransferMode.serializerLazy
 * through a private helper function.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.DragTransferMode
import kotlinx.serialization.KSerializer

public object DragTransferModeCompanion {
  public fun serializer(): KSerializer<DragTransferMode> = synthetic_serializer()

  private fun synthetic_serializer(): KSerializer<DragTransferMode> = DragTransferMode.
      `serializerLazy`.value
}
