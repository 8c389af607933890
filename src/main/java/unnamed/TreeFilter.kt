/*
 * Matches candidate strings against trimmed filter text by regex, exact, or substring comparison,
 * all case-insensitive.
 */
package unnamed

import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

/*
 * Centralizes matching behavior used by the tree filter.
 * Regex syntax errors are treated as non-matching.
 */
class TreeFilter {
    var text: String? = null
        set(value) {
            // Trimming here means leading or trailing spaces never affect matching.
            field = value?.trim()
        }
    var regex: Boolean = false
    var searchTags: Boolean = false
    var searchComments: Boolean = false
    var exactMatch: Boolean = false

    fun matchesText(candidate: String): Boolean {
        // Null or blank text matches everything, and regex takes precedence over exactMatch when
        // both are set.
        val filterText = activeText() ?: return true
        return when {
            regex -> matchesRegex(candidate, filterText)
            exactMatch -> candidate.equals(filterText, ignoreCase = true)
            else -> candidate.contains(filterText, ignoreCase = true)
        }
    }

    /**
     * Used for tags and comments; unlike matchesText it ignores exactMatch and does only substring
     * or regex matching.
     */
    fun matchesValue(candidate: String): Boolean {
        val filterText = activeText() ?: return true
        return when {
            regex -> matchesRegex(candidate, filterText)
            else -> candidate.contains(filterText, ignoreCase = true)
        }
    }

    private fun activeText(): String? =
        text?.takeIf { it.isNotBlank() }

    private fun matchesRegex(candidate: String, filterText: String): Boolean {
        return try {
            // find() accepts a match anywhere in the candidate, and the pattern is compiled again
            // on each call.
            Pattern.compile(filterText, Pattern.CASE_INSENSITIVE).matcher(candidate).find()
        } catch (e: PatternSyntaxException) {
            false
        }
    }
}
