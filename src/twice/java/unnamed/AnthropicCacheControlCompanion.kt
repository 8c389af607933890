/*
 * Returns AnthropicCacheControlSerializer from a class whose constructor is private.
 */
package unnamed

import kotlinx.serialization.KSerializer

public class AnthropicCacheControlCompanion private constructor() {
    public fun serializer(): KSerializer<*> = AnthropicCacheControlSerializer
}
