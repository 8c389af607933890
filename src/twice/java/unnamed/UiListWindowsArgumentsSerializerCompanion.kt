/*
 * Exposes UiListWindowsArgumentsSerializer through a serializer() accessor that returns that
 * single shared instance.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiListWindowsArguments
import kotlinx.serialization.KSerializer

public object UiListWindowsArgumentsSerializerCompanion {
  public fun serializer(): KSerializer<UiListWindowsArguments> = UiListWindowsArgumentsSerializer
}
