/*
 * Turns a search pattern into a case-insensitive predicate. Without * it is a substring test. With
 * *, the text must start with the part before the first *, end with the part after the last *, and
 * contain the parts between in order.
 */
package unnamed

/**
 * Compiles a case-insensitive wildcard pattern into a matcher.
 */
object WildcardMatcher {

    fun createMatcher(pattern: String): (String) -> Boolean {
        if (!pattern.contains(WILDCARD)) {
            return { candidate -> containsIgnoreCase(pattern, candidate) }
        }

        val segments = pattern.split(WILDCARD)
        val leadingAnchor = segments.first()
        val trailingAnchor = segments.last()
        val innerSegments = segments.subList(1, segments.size - 1)

        return { candidate -> matchesWildcard(leadingAnchor, innerSegments, trailingAnchor, candidate) }
    }

    private fun containsIgnoreCase(pattern: String, candidate: String): Boolean =
        candidate.contains(pattern, ignoreCase = true)

    private fun matchesWildcard(leadingAnchor: String, innerSegments: List<String>, trailingAnchor: String, candidate: String): Boolean {
        if (!candidate.startsWith(leadingAnchor, ignoreCase = true)) {
            return false
        }

        var cursor = leadingAnchor.length
        for (segment in innerSegments) {
            // Taking the leftmost occurrence leaves the most room for the later segments.
            val found = candidate.indexOf(segment, startIndex = cursor, ignoreCase = true)
            if (found < 0) {
                return false
            }

            cursor = found + segment.length
        }

        // The length check stops the trailing anchor from reusing text already consumed: ab*b
        // against ab has cursor 2 but only 1 character before the anchor, so it fails.
        return candidate.length - trailingAnchor.length >= cursor
                && candidate.endsWith(trailingAnchor, ignoreCase = true)
    }

    private const val WILDCARD = '*'
}
