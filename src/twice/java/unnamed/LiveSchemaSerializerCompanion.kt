package unnamed

import com.alravia.dbschema.ai.domain.tool.database.read.LiveSchema
import kotlinx.serialization.KSerializer

/** Hands out the serializer of [LiveSchema]. */
class LiveSchemaSerializerCompanion private constructor() {
    /**
     * Always the one shared object, so every caller gets the same descriptor.
     */
    fun serializer(): KSerializer<LiveSchema> = LiveSchemaSerializer
}
