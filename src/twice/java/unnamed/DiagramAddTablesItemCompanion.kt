/*
 * Supplies the serializer for DiagramAddTablesItem by returning the shared
 * DiagramAddTablesItemSerializer object.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramAddTablesItem
import kotlinx.serialization.KSerializer

public object DiagramAddTablesItemCompanion {public fun serializer(): KSerializer<DiagramAddTablesItem> = DiagramAddTablesItemSerializer
}
