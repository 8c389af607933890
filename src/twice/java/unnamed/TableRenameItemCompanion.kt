/*
 * Exposes serializer(), which returns the TableRenameItemSerializer object for TableRenameItem.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableRenameItem
import kotlinx.serialization.KSerializer

object TableRenameItemCompanion {
    fun serializer(): KSerializer<TableRenameItem> = TableRenameItemSerializer
}
