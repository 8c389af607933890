/*
 * Returns AttachmentSerializer, typed only as a star-projected KSerializer.
 */
package unnamed

import kotlinx.serialization.KSerializer

object SerializableCompanion {
    fun serializer(): KSerializer<*> {
        return AttachmentSerializer
    }
}
