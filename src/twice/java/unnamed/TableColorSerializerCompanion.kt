/*
 * Returns the TableColorSerializer singleton as the KSerializer for TableColor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.content.TableColor
import kotlinx.serialization.KSerializer

object TableColorSerializerCompanion {
    fun serializer(): KSerializer<TableColor> {
        return TableColorSerializer
    }
}
