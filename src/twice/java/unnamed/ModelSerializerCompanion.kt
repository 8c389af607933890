/*
 * Exposes serializer(), which returns the shared AssistantSerializer.instance as a star-projected
 * KSerializer.
 */
package unnamed

import kotlinx.serialization.KSerializer

object ModelSerializerCompanion {
    fun serializer(): KSerializer<*> = AssistantSerializer.instance
}
