/*
 * Returns AnthropicModelsResponseSerializer from a class whose constructor is private.
 */
package unnamed

import kotlinx.serialization.KSerializer

public class AnthropicModelsResponseCompanion private constructor() {
    public fun serializer(): KSerializer<*> = AnthropicModelsResponseSerializer
}
