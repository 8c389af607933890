package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiFindNodesArguments
import kotlinx.serialization.KSerializer

/**
 * Hands out UiFindNodesArgumentsSerializer, cast to KSerializer<UiFindNodesArguments>. The private
 * constructor allows instances only from inside the class.
 */
class UiFindNodesResultSerializerCompanion private constructor() {
    fun serializer(): KSerializer<UiFindNodesArguments> {
        return UiFindNodesArgumentsSerializer as KSerializer<UiFindNodesArguments>
    }
}
