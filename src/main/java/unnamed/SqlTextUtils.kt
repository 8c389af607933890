package unnamed

// Small, stateless text helpers for SQL lines.

private val sqlStatementKeywords: List<String> = listOf(
    "CREATE", "SELECT", "UPDATE", "DELETE", "INSERT",
    "ALTER", "DROP", "TRUNCATE", "SET",
)

private val aliasStopWords: Set<String> = setOf(
    "AS", "SELECT", "DISTINCT", "FROM", "WHERE", "JOIN", "AND", "OR", "BY", "UNION",
)

/**
 * Out-of-range columns are clamped, so -3 gives "" and a column past the end gives the whole text.
 */
fun prefix(text: String, col: Int): String = text.substring(0, col.coerceIn(0, text.length))

/**
 * An all-whitespace or empty line gives 0, not -1.
 */
fun indentOf(text: String): Int = text.indexOfFirst { !it.isWhitespace() }.coerceAtLeast(0)

fun suffixFrom(text: String, col: Int): String = text.substring(col.coerceIn(0, text.length))

/** End of the word at or after `col`, skipping whitespace; a single symbol counts as its own token. */
fun tokenEndAfter(text: String, col: Int): Int {
    if (col >= text.length) return text.length
    var end = col
    while (end < text.length && text[end].isWhitespace()) end++
    if (end >= text.length) return text.length

    // A symbol such as "(" ends one past itself; "  (x" from 0 returns 3.
    if (!text[end].isLetterOrDigit() && !text[end].isWhitespace()) return (end + 1).coerceAtMost(text.length)

    while (end < text.length && text[end].isLetterOrDigit()) end++
    return end
}

/** Start of the word before `col`, skipping whitespace; a single symbol counts as its own token. */
fun tokenStartBefore(text: String, col: Int): Int {
    if (col <= 0) return 0
    var start = (col - 1).coerceAtMost(text.length - 1)
    // A symbol just before col is its own token and returns at once, without skipping whitespace.
    if (!text[start].isLetterOrDigit() && !text[start].isWhitespace()) return start

    while (start > 0 && text[start].isWhitespace()) start--
    while (start > 0 && text[start - 1].isLetterOrDigit()) start--
    return start
}

/** Whether the line ends a batch: `GO`, `/` or a line ending in `$$;`. */
fun isBatchEnd(text: String): Boolean {
    val trimmed = text.trim()
    if (trimmed.isEmpty()) return false

    val upper = trimmed.uppercase()
    // Compared uppercased, so "go" also ends a batch.
    return upper == "GO" || upper == "/" || upper.endsWith("\$\$;")
}

fun endsWithSemicolon(text: String): Boolean {
    val code = text.trim()
    if (code.isEmpty()) return false

    // Text after "--" is dropped first, so "x; -- note" counts; a "--" inside a string literal is
    // also treated as a comment.
    return code.substringBefore("--").trimEnd().endsWith(";")
}

/** Whether the text starts with a statement keyword. */
fun startsWithKeyword(text: String): Boolean {
    val code = text.trim().uppercase()

    // Plain prefix test, so "SETTINGS" or "CREATED" also match.
    return sqlStatementKeywords.any { code.startsWith(it) }
}

/**
 * Whether the word at the cursor follows a separator or a keyword, starts with `)` or `,`,
 * or is itself a clause keyword.
 */
fun isAliasPosition(textBeforeCursor: String, wordAtCursor: String): Boolean {
    val word = wordAtCursor.trim()
    if (word.isEmpty()) return false

    val code = textBeforeCursor.substringBefore("--").trim().uppercase()

    // Right after a separator
    if (code.endsWith(",") || code.endsWith("(")) return true

    // The previous word is a keyword
    val previousWord = code.takeLastWhile { !it.isWhitespace() }
    // Only the last whitespace-separated word counts, so "A.FROM" is not a stop word.
    if (previousWord in aliasStopWords) return true

    // The word starts with a closing bracket or a comma
    if (word.startsWith(")") || word.startsWith(",")) return true

    // The word is a clause keyword
    val wordTokenEnd = word.indexOfFirst { !it.isLetter() && it != '_' }.let { end ->
        if (end < 0) word else word.substring(0, end)
    }
    // The leading letters and underscores are compared, so "WHERE(" matches WHERE.
    if (wordTokenEnd.uppercase() in clauseKeywords) return true

    return false
}

private val clauseKeywords: Set<String> = setOf(
    "FROM", "WHERE", "GROUP", "ORDER", "HAVING", "QUALIFY", "WINDOW",
    "LIMIT", "OFFSET", "JOIN", "INNER", "LEFT", "RIGHT", "FULL", "CROSS",
    "NATURAL", "ON", "AND", "OR", "UNION", "INTERSECT", "EXCEPT", "MINUS"
)
