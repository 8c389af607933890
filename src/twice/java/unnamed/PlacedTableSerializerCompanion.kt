/*
 * Returns the PlacedTableSerializer singleton as the KSerializer for PlacedTable.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.content.PlacedTable
import kotlinx.serialization.KSerializer

object PlacedTableSerializerCompanion {
    fun serializer(): KSerializer<PlacedTable> {
        return PlacedTableSerializer
    }
}
