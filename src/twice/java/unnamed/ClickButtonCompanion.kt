/*
 * Hands out ClickButton's serializer, read through a private helper from
 * ClickButton.serializerLazy.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.ClickButton
import kotlinx.serialization.KSerializer

public object ClickButtonCompanion {
  public fun serializer(): KSerializer<ClickButton> = synthetic_serializer()

  private fun synthetic_serializer(): KSerializer<ClickButton> = ClickButton.`serializerLazy`.value
}
