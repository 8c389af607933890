/*
 * Returns the shared DiagramScrollToArgumentsSerializer object as the serializer for
 * DiagramScrollToArguments.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramScrollToArguments
import kotlinx.serialization.KSerializer

object AiToolDescriptionCompanion {
    fun serializer(): KSerializer<DiagramScrollToArguments> {
        return DiagramScrollToArgumentsSerializer
    }
}
