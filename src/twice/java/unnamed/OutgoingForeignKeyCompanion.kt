/*
 * Returns the single OutgoingForeignKeySerializer object as the serializer for OutgoingForeignKey,
 * the same one on every call.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.OutgoingForeignKey

internal object OutgoingForeignKeyCompanion {
    fun serializer(): kotlinx.serialization.KSerializer<OutgoingForeignKey> {
        return OutgoingForeignKeySerializer
    }
}
