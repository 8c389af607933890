package unnamed

import java.util.regex.Pattern

data class KeywordSearch(val keyword: String, val caseSensitive: Boolean, val wholeWords: Boolean) {
    /**
     * Compiled on first whole-word search only; not guarded for use from several threads.
     */
    private val pattern by lazy(LazyThreadSafetyMode.NONE) { compilePattern(this) }

    companion object {
        private fun compilePattern(search: KeywordSearch): Pattern {
            // UNICODE_CASE makes case-insensitive matching cover non-ASCII letters, not just
            // ASCII.
            val flags = if (search.caseSensitive) 0 else Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE
            // (?<![\p{L}\p{N}_]) = not preceded by a letter/number/underscore;
            // (?![\p{L}\p{N}_]) = not followed by a letter/number/underscore
            val regex = "(?<![\\p{L}\\p{N}_])" + Pattern.quote(search.keyword) + "(?![\\p{L}\\p{N}_])"
            return Pattern.compile(regex, flags)
        }
    }

    /** The range of the matched keyword inside [s], or null if there is no match. */
    fun search(s: String): KeywordMatch? {
        // Plain substring search: "cat" matches inside "concatenate".
        if (!wholeWords) {
            val i = s.indexOf(keyword, 0, !caseSensitive)
            return if (i < 0) null else KeywordMatch(i, i + keyword.length)
        }
        val m = pattern.matcher(s)
        // Only the first match is reported.
        return if (m.find()) KeywordMatch(m.start(), m.end()) else null
    }
}
