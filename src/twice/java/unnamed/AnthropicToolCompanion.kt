/*
 * Gives AnthropicToolSerializer as the serializer for AnthropicTool; the private constructor
 * blocks outside instances.
 */
package unnamed

import com.alravia.common_ai.provider.impl.anthropic.http.AnthropicRequest.AnthropicTool
import kotlinx.serialization.KSerializer

public class AnthropicToolCompanion private constructor() {
    public fun serializer(): KSerializer<AnthropicTool> = AnthropicToolSerializer
}
