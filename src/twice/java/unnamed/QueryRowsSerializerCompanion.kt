package unnamed

import com.alravia.dbschema.ai.domain.tool.database.read.QueryRows
import kotlinx.serialization.KSerializer

/** Hands out the serializer of [QueryRows]. */
class QueryRowsSerializerCompanion private constructor() {
    /**
     * Always the one shared object, so every caller gets the same descriptor.
     */
    fun serializer(): KSerializer<QueryRows> = QueryRowsSerializer
}
