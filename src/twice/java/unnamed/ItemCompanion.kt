/*
 * Returns AnthropicMessageSerializer from a class whose constructor is private.
 */
package unnamed

import kotlinx.serialization.KSerializer

public class ItemCompanion private constructor() {
    public fun serializer(): KSerializer<*> = AnthropicMessageSerializer
}
