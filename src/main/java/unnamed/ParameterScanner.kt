package unnamed

/**
 * Reads the real parameters a query places, written as `?`, `@name`, `:name` or `{{name}}`, and looks past comments and
 * string literals so `--` or `'@x'` is text rather than a parameter. A postgres cast `::` and a bind typed `{x:int}`
 * are never a parameter.
 */
object ParameterScanner {

    /** Every distinct parameter [sql] places, in the order it first appears, keyed by [SqlBindParameter.key]. */
    fun distinctParameters(sql: String): List<SqlBindParameter> {
        return findParameters(sql).map { it.parameter }.distinctBy { it.key }
    }

    /** Every real parameter [sql] places, in order, with the span it stands at. */
    fun findParameters(sql: String): List<SqlParameterOccurrence> {
        val result = mutableListOf<SqlParameterOccurrence>()
        var positional = 0
        var i = 0
        var lineComment = false
        var blockComment = false
        var singleQuote = false
        var doubleQuote = false
        while (i < sql.length) {
            val c = sql[i]
            val next = if (i + 1 < sql.length) sql[i + 1] else '\u0000'
            when {
                lineComment -> {
                    if (c == '\n') lineComment = false
                    i++
                }
                blockComment -> if (c == '*' && next == '/') {
                    blockComment = false; i += 2
                } else {
                    i++
                }
                // A doubled quote is an escaped quote, so the pair is skipped and the literal
                // stays open; 'it''s' is one literal.
                singleQuote -> if (c == '\'' && next == '\'') {
                    i += 2
                } else {
                    if (c == '\'') singleQuote = false
                    i++
                }
                // A double-quoted identifier has no escape rule here, so the first `"` closes it.
                doubleQuote -> {
                    if (c == '"') doubleQuote = false
                    i++
                }
                c == '-' && next == '-' -> {
                    lineComment = true; i += 2
                }
                c == '/' && next == '*' -> {
                    blockComment = true; i += 2
                }
                c == '\'' -> {
                    singleQuote = true; i++
                }
                c == '"' -> {
                    doubleQuote = true; i++
                }
                c == '?' -> {
                    // Positional keys count from 1, so the third `?` gets the key "?3".
                    positional++
                    result.add(SqlParameterOccurrence(SqlBindParameter(ParamStyle.POSITIONAL, null, "?$positional"), i, i + 1))
                    i++
                }
                c == '{' && next == '{' -> {
                    val start = i
                    val nameStart = i + 2
                    val nameEnd = scanName(sql, nameStart)
                    // A name must be followed directly by `}}`, so `{{a}` or `{x:int}` is not
                    // recorded.
                    if (nameEnd > nameStart && nameEnd + 1 < sql.length && sql[nameEnd] == '}' && sql[nameEnd + 1] == '}') {
                        val name = sql.substring(nameStart, nameEnd)
                        val key = sql.substring(start, nameEnd + 2)
                        result.add(SqlParameterOccurrence(SqlBindParameter(ParamStyle.NAMED_BRACES, name, key), start, nameEnd + 2))
                        i = nameEnd + 2
                    } else {
                        // When the name is empty this is i + 2, so both braces are skipped and the
                        // scan always moves forward.
                        i = nameEnd
                    }
                }
                // A cast `::` is skipped whole; `:name` (a letter or `_` after the colon) is a parameter.
                c == ':' && next == ':' -> i += 2
                c == ':' && (next.isLetter() || next == '_') -> {
                    var nameEnd = i + 1
                    while (nameEnd < sql.length && isNameChar(sql[nameEnd])) nameEnd++
                    result.add(SqlParameterOccurrence(SqlBindParameter(ParamStyle.NAMED_COLON, sql.substring(i + 1, nameEnd), sql.substring(i, nameEnd)), i, nameEnd))
                    i = nameEnd
                }
                c == '@' -> {
                    val start = i
                    val nameStart = i + 1
                    var nameEnd = nameStart
                    while (nameEnd < sql.length && isNameChar(sql[nameEnd])) nameEnd++
                    if (nameEnd > nameStart) {
                        val name = sql.substring(nameStart, nameEnd)
                        val key = sql.substring(start, nameEnd)
                        result.add(SqlParameterOccurrence(SqlBindParameter(ParamStyle.NAMED_AT, name, key), start, nameEnd))
                    }
                    // A lone `@` with no name records nothing, and the scan moves on by one.
                    i = nameEnd
                }
                else -> i++
            }
        }
        return result
    }

    /** Where a name starting at [from] ends; one dotted part such as `a.b` is read as part of the name. */
    private fun scanName(sql: String, from: Int): Int {
        var i = from
        while (i < sql.length && isNameChar(sql[i])) i++
        if (i > from && i + 1 < sql.length && sql[i] == '.' && isNameChar(sql[i + 1])) {
            i++
            while (i < sql.length && isNameChar(sql[i])) i++
        }
        return i
    }

    private fun isNameChar(c: Char): Boolean = c.isLetterOrDigit() || c == '_' || c == '$'
}
