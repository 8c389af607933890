/*
 * Exposes ClaudeUsageSerializer as the typed KSerializer for ClaudeUsage, the entry point for
 * usage serialization.
 */
package unnamed

import com.alravia.common_ai.provider.impl.anthropic.http.AnthropicEvent.ClaudeUsage

import kotlinx.serialization.KSerializer

public object ClaudeUsageCompanion {
    public fun serializer(): KSerializer<ClaudeUsage> {
        return ClaudeUsageSerializer
    }
}
