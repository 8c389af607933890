/*
 * Returns the shared ColumnRenameResultSerializer object as the serializer for ColumnRenameResult.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnRenameResult
import kotlinx.serialization.KSerializer

object ColumnRenameResultCompanion {
    fun serializer(): KSerializer<ColumnRenameResult> {
        return ColumnRenameResultSerializer
    }
}
