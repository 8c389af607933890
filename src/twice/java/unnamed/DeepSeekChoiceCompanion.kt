/*
 * Hands out DeepseekThinkingSerializer as a type-erased serializer, and the constructor is
 * private.
 */
package unnamed

import kotlinx.serialization.KSerializer

class DeepSeekChoiceCompanion private constructor() {
	@Suppress("unused")
	fun serializer(): KSerializer<*> = DeepseekThinkingSerializer
}
