/*
 * Returns the shared UiAnswerFileChooserTestingArgumentsSerializer object; the private constructor
 * blocks instances from outside.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiAnswerFileChooserTestingArguments
import kotlinx.serialization.KSerializer

class ArgumentsSerializerCompanion private constructor() {
    fun serializer(): KSerializer<UiAnswerFileChooserTestingArguments> {
        return UiAnswerFileChooserTestingArgumentsSerializer
    }
}
