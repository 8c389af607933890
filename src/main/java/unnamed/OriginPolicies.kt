package unnamed

import com.alravia.common_ai.conversation.message.AiOrigin

/**
 * Standard [OriginChecker] policies shared across providers.
 */
object OriginPolicies {

    private fun sameOrigin(a: AiOrigin, b: AiOrigin): Boolean {
        // An unknown origin on either side never matches, even against another unknown origin.
        if (a == AiOrigin.unknownOrigin || b == AiOrigin.unknownOrigin) return false
        // Model is not compared here; only strictMatcher adds that check.
        return b.providerId == a.providerId && b.replayScope == a.replayScope
    }

    /**
     * Origin matches only when both origins are known and share provider id, replay scope
     * and the exact model. Most restrictive.
     */
    fun strictMatcher(origin: AiOrigin): OriginChecker = OriginChecker { sameOrigin(origin, it) && it.model == origin.model }

    /**
     * Origin matches when both origins are known and share provider id and replay scope.
     */
    fun originMatcher(origin: AiOrigin): OriginChecker = OriginChecker { sameOrigin(origin, it) }

    /**
     * Never matches, so no remote state is replayed. Used for the retry in [retryFlow].
     */
    val neverMatch = OriginChecker { false }
}
