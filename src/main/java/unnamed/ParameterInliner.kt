package unnamed

import com.alravia.dbschema.dbms.Dbms

object ParameterInliner {

    /**
     * Renders [sql] with each parameter replaced by its value as SQL text. Named parameters are replaced wherever
     * their [SqlBindParameter.key] appears, in the order [ByLengthComparator] gives; positional ones fill each `?`
     * in turn.
     *
     * @param sql        the query as typed.
     * @param parameters the parameters [ParameterScanner] found, in order.
     * @param values     the parameter values keyed by [SqlBindParameter.key].
     * @param dbms       escapes text values.
     * @return the query with the values inlined, or [sql] unchanged if there are no parameters.
     */
    fun replaceParameters(
        sql: String,
        parameters: List<SqlBindParameter>,
        values: Map<String, String>,
        dbms: Dbms
    ): String {
        if (parameters.isEmpty()) return sql
        var result = sql
        parameters.filter { it.kind != ParamStyle.POSITIONAL }
            .sortedWith(ByLengthComparator())
            .forEach {
                // Every occurrence of the key is replaced, so a parameter written several times
                // gets its value at each place.
                result = result.replace(it.key, formatValue(values[it.key], dbms))
            }
        parameters.filter { it.kind == ParamStyle.POSITIONAL }
            .forEach {
                // Positional values run after the named ones, and each takes the leftmost `?`
                // still left, so the n-th positional parameter fills the n-th `?`.
                result = result.replaceFirst("?", formatValue(values[it.key], dbms))
            }
        return result
    }

    /**
     * A missing, blank or `null` value becomes NULL, a number goes bare, a bool goes upper-cased, anything else is
     * run through [Dbms.escapeString] and quoted.
     */
    private fun formatValue(raw: String?, dbms: Dbms): String {
        // A value of only spaces, such as "  ", is blank and becomes NULL rather than a quoted
        // empty string.
        if (raw == null || raw.isBlank()) return "NULL"
        val trimmed = raw.trim()
        if (trimmed.equals("null", ignoreCase = true)) return "NULL"
        // The value is trimmed, so " 7 " goes in as 7 and "3.5" as 3.5, without quotes.
        if (trimmed.toDoubleOrNull() != null || trimmed.toLongOrNull() != null) return trimmed
        if (trimmed.equals("true", ignoreCase = true) || trimmed.equals("false", ignoreCase = true)) return trimmed.uppercase()
        return "'" + dbms.escapeString(trimmed) + "'"
    }
}
