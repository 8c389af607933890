package unnamed

/**
 * Matches values, ignoring case, against a comma-separated list of patterns in which
 * [wildcard] stands for any run of characters. Each pattern is split on the wildcard
 * and the parts are escaped, so every other character, "." included, matches literally.
 */
class WildcardSegment(
    patternList: String?,
    wildcard: Char,
) {
    /**
     * A null or blank list, or one holding only commas and spaces, yields no patterns, so
     * matchesAny is then always false.
     */
    private val patterns: List<Regex> =
        (patternList ?: "")
            .split(",")
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .map { patternPart ->
                Regex(
                    patternPart
                        .split(wildcard)
                        .joinToString(".*") { part ->
                            escapePattern(part)
                        },
                    RegexOption.IGNORE_CASE,
                )
            }

    fun matchesAny(value: String): Boolean =
        patterns.any {
            // matches requires the whole value to fit; with "*" as wildcard, "app*" matches
            // "application" but not "my-app".
            it.matches(value)
        }

    private fun escapePattern(part: String): String = Regex.escape(part)
}
