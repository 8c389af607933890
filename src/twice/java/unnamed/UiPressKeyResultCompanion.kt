/*
 * Returns UiPressKeyResultSerializer as the serializer for UiPressKeyResult.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiPressKeyResult
import kotlinx.serialization.KSerializer

public object UiPressKeyResultCompanion {
  public fun serializer(): KSerializer<UiPressKeyResult> = UiPressKeyResultSerializer
}
