package unnamed

/**
 * Thrown when a [BypassRuleParser] cannot parse a bypass entry. Carries a user-facing message that usually
 * names the offending entry.
 */
class BypassSyntaxException(message: String) : RuntimeException(message)
