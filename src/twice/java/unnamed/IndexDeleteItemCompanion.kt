/*
 * Returns the IndexDeleteItemSerializer object as the KSerializer for IndexDeleteItem; the
 * constructor is private.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.IndexDeleteItem
import kotlinx.serialization.KSerializer

class IndexDeleteItemCompanion private constructor() {
    fun serializer(): KSerializer<IndexDeleteItem> {
        return IndexDeleteItemSerializer
    }
}
