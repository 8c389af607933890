/*
 * Exposes CacheCreationSerializer as the typed KSerializer for CacheCreation, so callers need no
 * cast.
 */
package unnamed

import com.alravia.common_ai.provider.impl.anthropic.http.AnthropicEvent.ClaudeUsage.CacheCreation

import kotlinx.serialization.KSerializer

public object CacheCreationCompanion {
    public fun serializer(): KSerializer<CacheCreation> {
        return CacheCreationSerializer
    }
}
