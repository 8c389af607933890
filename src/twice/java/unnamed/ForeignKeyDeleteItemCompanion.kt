package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeyDeleteItem
import kotlinx.serialization.KSerializer

/**
 * Exposes ForeignKeyDeleteItemSerializer as the serializer for ForeignKeyDeleteItem; nothing else
 * is offered.
 */
class ForeignKeyDeleteItemCompanion private constructor() {
    fun serializer(): KSerializer<ForeignKeyDeleteItem> = ForeignKeyDeleteItemSerializer
}
