/*
 * Exposes UiListMenusResultSerializer through a serializer() accessor that returns that same
 * singleton object.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiListMenusResult
import kotlinx.serialization.KSerializer

public object UiListMenusResultSerializerCompanion {
  public fun serializer(): KSerializer<UiListMenusResult> = UiListMenusResultSerializer
}
