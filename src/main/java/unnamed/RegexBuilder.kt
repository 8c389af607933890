/*
 * Builds a regex matching the given text with flexible whitespace: \s* wraps the whole pattern and
 * each of , : = [ ] { }, each space becomes \s*, and every other character goes through
 * EscapeChars.forRegex.
 */
package unnamed

import com.alravia.dbschema.sys.action.EscapeChars

class RegexBuilder (toMatch: String) {
    private val pattern = StringBuilder()

    init {
        appendPart("\\s*");
        toMatch.toCharArray().forEach {
            when (it) {
                ',', ':', '=', '[', ']', '{', '}' -> appendPart("\\s*").appendPart(EscapeChars.forRegex(it.toString())).appendPart("\\s*")
                ' ' -> appendPart("\\s*")
                else -> appendPart(EscapeChars.forRegex(it.toString()));
            }
        }
        appendPart("\\s*");
    }

    /**
     * Skips a \s* that would directly follow another, so adjacent spaces or punctuation leave only
     * one.
     */
    private fun appendPart(str : String): RegexBuilder {
        // Bypass: avoid 2 subsequent spaces occurrences in pattern
        if ( "\\s*".equals(str, true) && pattern.toString().endsWith("\\s*")) return this
        pattern.append(str)
        return this
    }

    override fun toString(): String {
        return pattern.toString()
    }

    companion object
}
