/*
 * Returns TableDeleteArgumentsSerializer as the serializer for TableDeleteArguments, the same
 * object on every call.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableDeleteArguments
import kotlinx.serialization.KSerializer

object TableDeleteArgumentsCompanion {

    fun serializer(): KSerializer<TableDeleteArguments> = TableDeleteArgumentsSerializer
}
