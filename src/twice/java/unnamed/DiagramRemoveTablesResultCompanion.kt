package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramRemoveTablesResult
import kotlinx.serialization.KSerializer

/**
 * Returns the serializer of [DiagramRemoveTablesResult].
 */
fun DiagramRemoveTablesResult.Companion.serializer(): KSerializer<DiagramRemoveTablesResult> = DiagramRemoveTablesResultSerializer
