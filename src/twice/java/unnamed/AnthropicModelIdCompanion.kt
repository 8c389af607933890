/*
 * Returns AnthropicModelIdSerializer from a class whose constructor is private.
 */
package unnamed

import kotlinx.serialization.KSerializer

public class AnthropicModelIdCompanion private constructor() {
    public fun serializer(): KSerializer<*> = AnthropicModelIdSerializer
}
