/*
 * Returns the DefaultSerializers object as a star-projected serializer.
 */
package unnamed

import kotlinx.serialization.KSerializer

object DefaultSerializersCompanion {

    fun serializer(): KSerializer<*> = DefaultSerializers
}
