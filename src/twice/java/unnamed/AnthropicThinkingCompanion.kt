/*
 * Gives AnthropicThinkingSerializer as the serializer for AnthropicThinking; the private
 * constructor blocks outside instances.
 */
package unnamed

import com.alravia.common_ai.provider.impl.anthropic.http.AnthropicRequest.AnthropicThinking
import kotlinx.serialization.KSerializer

public class AnthropicThinkingCompanion private constructor() {
    public fun serializer(): KSerializer<AnthropicThinking> = AnthropicThinkingSerializer
}
