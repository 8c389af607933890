/*
 * Returns the IndexDeleteArgumentsSerializer object as the KSerializer for IndexDeleteArguments;
 * the constructor is private.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.IndexDeleteArguments
import kotlinx.serialization.KSerializer

class IndexDeleteArgumentsCompanion private constructor() {
    fun serializer(): KSerializer<IndexDeleteArguments> {
        return IndexDeleteArgumentsSerializer
    }
}
