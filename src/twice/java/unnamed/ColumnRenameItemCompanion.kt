/*
 * Returns the shared ColumnRenameItemSerializer object as the serializer for ColumnRenameItem.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnRenameItem
import kotlinx.serialization.KSerializer

object ColumnRenameItemCompanion {
    fun serializer(): KSerializer<ColumnRenameItem> {
        return ColumnRenameItemSerializer
    }
}
