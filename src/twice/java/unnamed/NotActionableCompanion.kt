/*
 * Hands out the shared NotActionableSerializer object as an untyped serializer.
 */
package unnamed

import kotlinx.serialization.KSerializer

class NotActionableCompanion internal constructor() {

    fun serializer(): KSerializer<*> = NotActionableSerializer
}
