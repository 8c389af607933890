/*
 * Exposes the serializer for DiagramMoveItemsResult through a serializer() function.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramMoveItemsResult

import kotlinx.serialization.KSerializer

object DiagramMoveItemsResultCompanion {
    fun serializer(): KSerializer<DiagramMoveItemsResult> = DiagramMoveItemsResultSerializer
}
