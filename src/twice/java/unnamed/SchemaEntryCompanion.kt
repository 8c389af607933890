/*
 * Returns the single SchemaEntrySerializer object as the serializer for SchemaEntry, the same one
 * on every call.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.SchemaEntry

internal object SchemaEntryCompanion {
    fun serializer(): kotlinx.serialization.KSerializer<SchemaEntry> {
        return SchemaEntrySerializer
    }
}
