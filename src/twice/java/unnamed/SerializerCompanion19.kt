/*
 * Returns TextSerializer2 as a star-projected KSerializer.
 */
package unnamed

import kotlinx.serialization.KSerializer

internal object SerializerCompanion19 {
    fun serializer(): KSerializer<*> = TextSerializer2
}
