/*
 * Returns the shared UiAnswerFileChooserResultSerializer object as the serializer for
 * UiAnswerFileChooserResult; the constructor is private.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiAnswerFileChooserResult
import kotlinx.serialization.KSerializer

public class UiAnswerFileChooserResultCompanion private constructor() {
  public fun serializer(): KSerializer<UiAnswerFileChooserResult> =
      UiAnswerFileChooserResultSerializer
}
