/*
 * Exposes ServerToolUseSerializer as the typed KSerializer for ServerToolUse, the request counts
 * nested in ClaudeUsage.
 */
package unnamed

import com.alravia.common_ai.provider.impl.anthropic.http.AnthropicEvent.ClaudeUsage.ServerToolUse

import kotlinx.serialization.KSerializer

public object ServerToolUseCompanion {
    public fun serializer(): KSerializer<ServerToolUse> {
        return ServerToolUseSerializer
    }
}
