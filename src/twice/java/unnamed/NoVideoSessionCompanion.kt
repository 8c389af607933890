/*
 * Hands out the shared NoVideoSessionSerializer object as an untyped serializer.
 */
package unnamed

import kotlinx.serialization.KSerializer

class NoVideoSessionCompanion internal constructor() {

    fun serializer(): KSerializer<*> = NoVideoSessionSerializer
}
