/*
 * Exposes the serializer for AnthropicOutputConfig through a serializer() accessor; the private
 * constructor blocks outside instances.
 */
package unnamed

import com.alravia.common_ai.provider.impl.anthropic.http.AnthropicRequest.AnthropicOutputConfig
import kotlinx.serialization.KSerializer

public class AnthropicOutputConfigCompanion private constructor() {
    public fun serializer(): KSerializer<AnthropicOutputConfig> = AnthropicOutputConfigSerializer
}
