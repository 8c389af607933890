/*
 * Returns the shared UiAnswerFileChooserArgumentsSerializer object as the serializer for
 * UiAnswerFileChooserArguments; the constructor is private.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiAnswerFileChooserArguments
import kotlinx.serialization.KSerializer

public class UiAnswerFileChooserArgumentsCompanion private constructor() {
  public fun serializer(): KSerializer<UiAnswerFileChooserArguments> =
      UiAnswerFileChooserArgumentsSerializer
}
