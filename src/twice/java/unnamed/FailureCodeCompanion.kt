/*
 * Hands out the shared FailureCodeSerializer object as an untyped serializer.
 */
package unnamed

import kotlinx.serialization.KSerializer

class FailureCodeCompanion internal constructor() {

    fun serializer(): KSerializer<*> = FailureCodeSerializer
}
