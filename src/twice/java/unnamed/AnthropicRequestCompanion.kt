/*
 * Gives AnthropicRequestSerializer as the serializer for AnthropicRequest; the private constructor
 * blocks outside instances.
 */
package unnamed

import com.alravia.common_ai.provider.impl.anthropic.http.AnthropicRequest
import kotlinx.serialization.KSerializer

public class AnthropicRequestCompanion private constructor() {
    public fun serializer(): KSerializer<AnthropicRequest> = AnthropicRequestSerializer
}
