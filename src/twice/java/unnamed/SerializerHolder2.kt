/*
 * Returns MediaSerializer from an instance method; the private constructor prevents creating
 * instances from outside.
 */
package unnamed

import kotlinx.serialization.KSerializer

class SerializerHolder private constructor() {
    fun serializer(): KSerializer<*> = MediaSerializer
}
