package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableUpdateResult
import kotlinx.serialization.KSerializer

// Hands out the serializer of TableUpdateResult.
class TableUpdateResultSerializers private constructor() {
    /**
     * Always returns the same object serializer.
     */
    fun serializer(): KSerializer<TableUpdateResult> = TableUpdateResultSerializer
}
