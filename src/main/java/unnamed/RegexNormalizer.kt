/*
 * Treats two strings as the same when the sameUrlIgnoringTerminator test passes either directly or
 * after regex replacements are applied to them.
 */
package unnamed

import java.util.regex.Pattern

/**
 * Builds a string comparison test:
 * - Strings are equal if they match after normalization.
 * - Use RegExp's to strip varying parts.
 */
class RegexNormalizer {
    /**
     * A HashMap, so replacements run in no set order rather than in the order they were added;
     * adding the same pattern again replaces its target.
     */
    private val replacements: MutableMap<Pattern, String> = HashMap()

    fun addReplacement(find: Pattern, to: String): RegexNormalizer {
        replacements[find] = to
        return this
    }


    fun isDifferent(expected: String?, actual: String?): Boolean {
        if (expected.sameUrlIgnoringTerminator(actual)) return false
        if (expected == null || actual == null) return true
        var expectedNormal = expected
        // Replacements accumulate on expected, testing it against the raw actual after each step;
        // the second loop then normalizes actual step by step against the fully normalized
        // expected.
        for ((key, value) in replacements) {
            expectedNormal = key.matcher(expectedNormal).replaceAll(value)
            if (expectedNormal.sameUrlIgnoringTerminator(actual)) {
                return false
            }
        }
        var actualNormal = actual
        for ((key, value) in replacements) {
            actualNormal = key.matcher(actualNormal).replaceAll(value)
            if (expectedNormal.sameUrlIgnoringTerminator(actualNormal)) {
                return false
            }
        }
        return true
    }
}
