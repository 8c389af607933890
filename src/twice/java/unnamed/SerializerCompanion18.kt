/*
 * Exposes PayloadSerializer through a serializer() accessor typed as a star-projected KSerializer.
 */
package unnamed

import kotlinx.serialization.KSerializer

object SerializerCompanion18 {
    fun serializer(): KSerializer<*> {
        return PayloadSerializer
    }
}
