package unnamed

import com.alravia.common_ai.conversation.message.AiOrigin

/**
 * Tells whether an assistant message was written by the same origin as the current turn, so its
 * provider-native parts may be replayed to the provider.
 */
fun interface OriginChecker {
    fun isSameOrigin(origin: AiOrigin): Boolean

    companion object {
        /** Matches messages of the same provider and replay scope as [origin]. */
        fun forOrigin(origin: AiOrigin): OriginChecker = OriginPolicies.originMatcher(origin)
    }
}
