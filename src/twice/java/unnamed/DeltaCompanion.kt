/*
 * Returns the DeltaSerializer object as a type-erased serializer, and the constructor is private.
 */
package unnamed

import kotlinx.serialization.KSerializer

class DeltaCompanion private constructor() {
	@Suppress("unused")
	fun serializer(): KSerializer<*> = DeltaSerializer
}
