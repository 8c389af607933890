/*
 * Returns AnthropicEventSerializer under the star-projected type KSerializer<*>.
 */
package unnamed

import kotlinx.serialization.KSerializer

public object ClaudeEventCompanion {
    public fun serializer(): KSerializer<*> {
        return AnthropicEventSerializer
    }
}
