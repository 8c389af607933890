/*
 * Supplies the serializer for DiagramAddTablesResult by returning the shared
 * DiagramAddTablesResultSerializer object.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramAddTablesResult
import kotlinx.serialization.KSerializer

public object DiagramAddTablesResultCompanion {public fun serializer(): KSerializer<DiagramAddTablesResult> = DiagramAddTablesResultSerializer
}
