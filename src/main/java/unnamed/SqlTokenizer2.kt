/*
 * Scans SQL text with one shared cursor, position, which every method moves forward. skipToken
 * steps over one whole unit: a comment, a bracketed name, a quoted value or a single character.
 * skipIgnorable repeats skipToken over whitespace and comments. readWord, readWords and nextToken
 * return text and leave position just after it.
 */
package unnamed

internal class SqlTokenizer2(private val text: String) {
    var position: Int = 0

    val isAtEnd: Boolean get() = position >= text.length

    fun peek(): Char? = text.getOrNull(position)

    fun skipIgnorable() {
        while (!isAtEnd) {
            val c = text[position]
            when {
                c.isWhitespace() -> position++
                text.startsWith("--", position) ||
                        text.startsWith("/*", position) -> skipToken()
                else -> return
            }
        }
    }

    /**
     * An unterminated comment, bracket or quote consumes the rest of the text.
     */
    fun skipToken() {
        when {
            text.startsWith("--", position) -> {
                val lineEnd = text.indexOf('\n', position)
                position = if (lineEnd < 0) text.length else lineEnd + 1
            }
            text.startsWith("/*", position) -> {
                val blockEnd = text.indexOf("*/", position + 2)
                position = if (blockEnd < 0) text.length else blockEnd + 2
            }
            text[position] == '[' -> {
                val quoteEnd = text.indexOf(']', position + 1)
                position = if (quoteEnd < 0) text.length else quoteEnd + 1
            }
            SqlIdentifiers.quoteChars.contains(text[position]) -> readQuoted(text[position])
            else -> position++
        }
    }

    fun readWord(): String {
        val start = position
        while (!isAtEnd && text[position].isWordChar()) {
            position++
        }
        return text.substring(start, position)
    }

    /**
     * readWords(2) on "  CREATE  TABLE" gives "CREATE TABLE", and a count below 1 gives an empty
     * string.
     */
    fun readWords(count: Int): String {
        return (1..count).joinToString(" ") {
            skipIgnorable()
            readWord()
        }
    }

    /**
     * Quotes and brackets are stripped from the result. Null means the end of the text, an
     * unterminated bracket, or a character that is not a word character. In the last two cases
     * position does not move, so the caller must advance it.
     */
    fun nextToken(): String? {
        if (isAtEnd) return null
        val ch = text[position]
        return when {
            ch in SqlIdentifiers.quoteChars -> readQuoted(ch)
            ch == '[' -> {
                val end = text.indexOf(']', position + 1)
                if (end < 0) {
                    null
                } else {
                    text.substring(position + 1, end).also { position = end + 1 }
                }
            }
            else -> {
                val word = readWord()
                word.ifEmpty { null }
            }
        }
    }

    // A doubled quote character inside a quoted value stands for one literal quote.
    private fun readQuoted(quote: Char): String {
        val value = StringBuilder()
        position++

        while (!isAtEnd) {
            val ch = text[position++]
            if (ch != quote) {
                value.append(ch)
                continue
            }
            // For 'it''s' the value is it's. A lone closing quote ends the value, and position is
            // left just past it.
            if (peek() == quote) {
                value.append(quote)
                position++
            } else {
                break
            }
        }

        return value.toString()
    }

    /**
     * Any character from U+0080 upward counts as a word character, so non-ASCII names read as
     * words.
     */
    private fun Char.isWordChar(): Boolean =
        isLetterOrDigit() || this == '_' || this == '$' || this >= '\u0080'
}
