/*
 * Returns the shared serializer object for ColumnUpdateArguments.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnUpdateArguments
import kotlinx.serialization.KSerializer

object ColumnUpdateArgumentsCompanion {
    fun serializer(): KSerializer<ColumnUpdateArguments> = ColumnUpdateArgumentsSerializer
}
