/*
 * Exposes UiListWindowsResultSerializer through a serializer() accessor that returns that shared
 * singleton object.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiListWindowsResult
import kotlinx.serialization.KSerializer

public object UiListWindowsResultSerializerCompanion {
  public fun serializer(): KSerializer<UiListWindowsResult> = UiListWindowsResultSerializer
}
