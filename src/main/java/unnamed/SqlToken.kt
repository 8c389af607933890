package unnamed

/**
 * One token of the SQL text that a [SqlStatementProcessor] lays out: its text and kind, and the
 * line layout its clause marker gives it.
 */
class SqlToken(val text: String, val type: TokenType2) {
    /** The token starts a new line. */
    var isBreak: Boolean = false

    /** Indent steps of the line the token starts. */
    var indent: Int = 0

    /** The token starts an indented line of its own, as the value of a clause or an AND/OR operator. */
    var isPending: Boolean = false
        private set

    /** The indent a pending token takes: one step deeper than its own. */
    val pendingIndent: Int
        get() = if (isPending) indent + 1 else indent

    fun markPending(pending: Boolean) {
        isPending = pending
    }

    /** The token is a word or mark (not in a string or comment) equal to one of [words], case ignored. */
    fun matchesAny(vararg words: String): Boolean =
        type !in QUOTED && words.any { text.equals(it, ignoreCase = true) }

    /** The token is a statement delimiter written as one of [marks]. */
    fun isDelimiter(vararg marks: String): Boolean =
        type == TokenType2.DELIMITER && marks.any { text == it }

    private companion object {
        val QUOTED = setOf(TokenType2.STRING, TokenType2.STRING2, TokenType2.COMMENT, TokenType2.COMMENT2)
    }
}
