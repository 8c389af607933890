/*
 * Hands out FlowOperation's serializer as the value held by FlowOperation's cached serializer
 * delegate.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.FlowOperation
import kotlinx.serialization.KSerializer

object FlowOperationCompanion {
    fun serializer(): KSerializer<FlowOperation> = cachedSerializer()

    private fun cachedSerializer(): KSerializer<FlowOperation> = FlowOperation.cachedSerializerDelegate().value
}
