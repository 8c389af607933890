/*
 * Returns TableDeleteResultSerializer as the serializer for TableDeleteResult, the same object on
 * every call.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableDeleteResult
import kotlinx.serialization.KSerializer

object TableDeleteResultCompanion {

    fun serializer(): KSerializer<TableDeleteResult> = TableDeleteResultSerializer
}
