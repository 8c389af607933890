package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableUpdateItem
import kotlinx.serialization.KSerializer

// Hands out the serializer of TableUpdateItem.
class TableUpdateItemSerializers private constructor() {
    /**
     * Always returns the same object serializer.
     */
    fun serializer(): KSerializer<TableUpdateItem> = TableUpdateItemSerializer
}
