package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.dbms.DbmsDef
import com.alravia.dbschema.schema.DbUnit
import kotlin.jvm.JvmStatic

/**
 * SQL-string helpers.
 *
 * - [quoteName] quotes the name of a [DbUnit] the way its DBMS does.
 * - [matchesQuery] compares a script with another text and checks the script's
 *   code outside comments and single-quoted literals.
 */
object SqlText {

    /** Dialect-aware identifier quoting for a [DbUnit]. */
    @JvmStatic
    fun quoteName(unit: DbUnit): String = Dbms.get(unit.dbId).quote(unit.name)

    /**
     * Returns false for a null or blank [scriptText]; true if it equals [otherText] after trimming.
     * Otherwise strips single-line comments (`--…`), block comments and single-quoted
     * literals, and returns true if the rest contains `...` or matches [DbmsDef.scriptRegex].
     */
    fun matchesQuery(scriptText: String?, otherText: String?): Boolean {
        // Blank input is rejected before the trimmed equality test, so two blank texts never
        // match.
        if (scriptText.isNullOrBlank()) return false
        if (otherText != null && scriptText.trim() == otherText.trim()) return true
        val stripped = stripComments(scriptText)
        return stripped.contains("...") || DbmsDef.scriptRegex.containsMatchIn(stripped)
    }

    private fun stripComments(script: String): String {
        val out = StringBuilder()
        var i = 0
        while (i < script.length) {
            when {
                // An unterminated comment or literal runs to the end of the text, because
                // indexAfter then returns the script length.
                script.startsWith("--", i) -> i = indexAfter(script, i, "\n")
                script.startsWith("/*", i) -> i = indexAfter(script, i + 2, "*/")
                // Text inside single quotes is dropped, so "..." or a regex match inside a literal
                // never counts.
                script[i] == '\'' -> i = indexAfter(script, i + 1, "'")
                else -> {
                    out.append(script[i])
                    i++
                }
            }
        }
        return out.toString()
    }

    /**
     * Returns the index just past the first token found at or after from. For "a--b\nc" searching
     * "\n" from 1 this gives 5.
     */
    private fun indexAfter(script: String, from: Int, token: String): Int {
        val idx = script.indexOf(token, from)
        return if (idx < 0) script.length else idx + token.length
    }
}
