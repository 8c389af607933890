/*
 * Exposes the serializer for DiagramRemoveTablesArguments through a serializer() function.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramRemoveTablesArguments

import kotlinx.serialization.KSerializer

object DiagramRemoveTablesArgumentsCompanion {
    fun serializer(): KSerializer<DiagramRemoveTablesArguments> =
        DiagramRemoveTablesArgumentsSerializer
}
