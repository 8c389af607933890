package unnamed

/**
 * Marks lines break and indents over SQL tokenized text.
 * For clauses SELECT, FROM, WHERE .. the right value should be indented.
 * For AND, OR the operator itself should be indented.
 * For SEMICOLON and delimiters a break should be performed.
 */
class SqlClauseMarker(options: DiffOptions, text: String) : SqlStatementProcessor(options, text) {
    /**
     * Each token's indent is overwritten with the current depth at the end of the loop, so indents
     * set from clause keywords last only until that token's own turn.
     */
    override fun markClauses(list: MutableList<SqlToken>) {
        var prevToken: SqlToken? = null
        var depth = 0
        for (token in list) {
            if (prevToken != null) {
                // A delimiter ';' or '/' before a token always breaks the line, whatever branch
                // follows.
                if (prevToken!!.isDelimiter(";", "/")) {
                    token.isBreak = true
                }
                if (prevToken!!.matchesAny("(")) {
                    // Depth rises after '(' and falls after ')' and is never clamped, so an
                    // unmatched ')' can push it below zero.
                    depth++
                } else if (prevToken!!.matchesAny(")")) {
                    depth--
                } else if (prevToken!!.matchesAny(",")) {
                    // commas change neither breaks nor indents
                } else if (prevToken!!.matchesAny(";")) {
                    token.isBreak = true
                } else if (prevToken!!.matchesAny("AND", "OR")) {
                    // AND and OR indent the operator itself, not the value after it.
                    prevToken!!.markPending(true)
                    prevToken!!.indent = prevToken!!.pendingIndent
                } else if (prevToken!!.matchesAny("SELECT", "WHERE")) {
                    token.markPending(true)
                    prevToken!!.indent = token.pendingIndent
                    token.indent = prevToken!!.indent
                } else if (prevToken!!.matchesAny("FROM", "ORDER", "GROUP", "HAVING", "UNION", "INTERSECT")) {
                    // These keywords start a new line. When the next token is BY, its pending mark
                    // is left to the BY branch on the next iteration.
                    prevToken!!.isBreak = true
                    if (!token.matchesAny("BY")) {
                        token.markPending(true)
                        token.indent = token.pendingIndent
                    }
                } else if (prevToken!!.matchesAny("JOIN")) {
                    token.markPending(true)
                    token.indent = token.pendingIndent
                } else if (prevToken!!.matchesAny("BY")) {
                    token.markPending(true)
                    token.indent = token.pendingIndent
                }
            }
            prevToken = token
            token.indent = depth
        }
    }
}
