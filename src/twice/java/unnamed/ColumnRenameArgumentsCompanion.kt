/*
 * Returns the single ColumnRenameArgumentsSerializer object as the serializer for
 * ColumnRenameArguments.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnRenameArguments
import kotlinx.serialization.KSerializer

object ColumnRenameArgumentsCompanion {
    fun serializer(): KSerializer<ColumnRenameArguments> {
        return ColumnRenameArgumentsSerializer
    }
}
