/*
 * Returns ConnectionEntrySerializer as an untyped KSerializer.
 */
package unnamed

import kotlinx.serialization.KSerializer

object ConnectionListResultCompanion {

    fun serializer(): KSerializer<*> {
        val serializer = ConnectionEntrySerializer
        return serializer
    }

}
