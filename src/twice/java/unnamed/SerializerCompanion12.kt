/*
 * Its serializer() always returns UnsupportedSerializer, typed only as a star-projected
 * KSerializer.
 */
package unnamed

import kotlinx.serialization.KSerializer

object SerializerCompanion12 {
    fun serializer(): KSerializer<*> {
        return UnsupportedSerializer
    }
}
