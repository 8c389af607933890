/*
 * Hands out DiagramListArgumentsSerializer, typed only as a star-projected KSerializer.
 */
package unnamed

import kotlinx.serialization.KSerializer

@Suppress("DEPRECATION_ERROR")
object SerializerCompanion {
    fun serializer(): KSerializer<*> = DiagramListArgumentsSerializer
}
