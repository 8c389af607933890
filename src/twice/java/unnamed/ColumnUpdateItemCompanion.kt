/*
 * Returns the shared serializer object for ColumnUpdateItem.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnUpdateItem
import kotlinx.serialization.KSerializer

object ColumnUpdateItemCompanion {

    fun serializer(): KSerializer<ColumnUpdateItem> = ColumnUpdateItemSerializer
}
