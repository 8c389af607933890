/*
 * Returns GeminiContentSerializer2 as a serializer with an unspecified element type.
 */
package unnamed

import kotlinx.serialization.KSerializer

object SerializerCompanion20 {
    fun serializer(): KSerializer<*> = GeminiContentSerializer2
}
