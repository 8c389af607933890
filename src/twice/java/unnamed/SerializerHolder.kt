/*
 * Exposes HolderSerializer as a star-projected KSerializer through serializer().
 */
package unnamed

import kotlinx.serialization.KSerializer

object SerializerHolder {
    fun serializer(): KSerializer<*> {
        return HolderSerializer
    }
}
