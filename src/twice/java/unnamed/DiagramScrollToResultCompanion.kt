/*
 * Returns the shared DiagramScrollToResultSerializer object as the serializer for
 * DiagramScrollToResult.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramScrollToResult
import kotlinx.serialization.KSerializer

object DiagramScrollToResultCompanion {
    fun serializer(): KSerializer<DiagramScrollToResult> {
        return DiagramScrollToResultSerializer
    }
}
