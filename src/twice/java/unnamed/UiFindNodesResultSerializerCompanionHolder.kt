package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiFindNodesResult
import kotlinx.serialization.KSerializer

/**
 * Hands out the UiFindNodesResultSerializer object as a KSerializer<UiFindNodesResult>. Its
 * constructor is private to the class.
 */
class UiFindNodesResultSerializerCompanionHolder private constructor() {
    fun serializer(): KSerializer<UiFindNodesResult> {
        return UiFindNodesResultSerializer as KSerializer<UiFindNodesResult>
    }
}
