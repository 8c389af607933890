/*
 * Returns the MessageSerializer object as a type-erased serializer, and the constructor is
 * private.
 */
package unnamed

import kotlinx.serialization.KSerializer

class MessageCompanion private constructor() {
	@Suppress("unused")
	fun serializer(): KSerializer<*> = MessageSerializer
}
