/*
 * Exposes the serializer for DiagramMoveItemsArguments through a serializer() function.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramMoveItemsArguments

import kotlinx.serialization.KSerializer

object ToolArgumentsCompanion2 {
    fun serializer(): KSerializer<DiagramMoveItemsArguments> = DiagramMoveItemsArgumentsSerializer
}
