package unnamed

import java.io.InputStream
import java.io.InputStreamReader
import java.io.Reader

/**
 * The SQL lexer the statement splitter (FormatSequence), the DDL bracket groups, the alternation lists, the
 * table-access tokenizer and the lexer runner read: each [nextToken] (or [next]) hands out the next token with
 * its kind, start offset and length, null at the end. Whitespace (and a `/` alone on its line) is skipped.
 * Kinds: COMMENT (`--` to the end of the line, `/* */`), STRING (`'…'`, `"…"` and a whole `$tag$ … $tag$` body, so a semicolon inside stays in
 * it), IDENTIFIER (words and `` `…` ``), KEYWORD (SQL keywords), NUMBER, VARIABLE (`?`, `:name`, `@name`),
 * BACKSLASH, and OPERATOR for every other mark, one token per mark (`;`, `,`, brackets, `|`) except the
 * two-character comparisons and casts (`<=`, `>=`, `<>`, `!=`, `||`, `::`, `:=`, `=>`).
 */
class Lexer(reader: Reader) {
    constructor(input: InputStream) : this(InputStreamReader(input))

    private val text: String = reader.use { it.readText() }
    private var pos = 0

    fun next(): IndexedPayload? = nextToken()

    fun nextToken(): IndexedPayload? {
        while (pos < text.length && (Character.isWhitespace(text[pos]) || isLoneSlash(pos))) pos++
        if (pos >= text.length) return null
        val start = pos
        val c = text[pos]
        val type = when {
            c == '-' && at(pos + 1) == '-' -> { pos = lineEnd(pos); TokenType2.COMMENT }
            c == '/' && at(pos + 1) == '*' -> { pos = after("*/", pos + 2); TokenType2.COMMENT }
            c == '\'' -> { pos = quoteEnd(pos, '\'', true); TokenType2.STRING }
            c == '"' -> { pos = quoteEnd(pos, '"', false); TokenType2.STRING }
            c == '`' -> { pos = quoteEnd(pos, '`', false); TokenType2.IDENTIFIER }
            c == '$' && dollarTagEnd(pos) > 0 -> {
                val tagEnd = dollarTagEnd(pos)
                pos = after(text.substring(pos, tagEnd), tagEnd)
                TokenType2.STRING
            }
            c.isDigit() || c == '.' && at(pos + 1).isDigit() -> { pos = numberEnd(pos); TokenType2.NUMBER }
            isWordStart(c) -> {
                pos = wordEnd(pos + 1)
                if (text.substring(start, pos).uppercase() in keywords) TokenType2.KEYWORD else TokenType2.IDENTIFIER
            }
            c == '?' -> { pos++; TokenType2.VARIABLE }
            (c == ':' || c == '@') && isWordStart(at(pos + 1)) -> {
                pos = wordEnd(pos + 1); TokenType2.VARIABLE
            }
            c == '@' && at(pos + 1) == '@' && isWordStart(at(pos + 2)) -> { pos = wordEnd(pos + 2); TokenType2.VARIABLE }
            c == '\\' -> { pos++; TokenType2.BACKSLASH }
            else -> {
                val mark = twoCharMarks.firstOrNull { text.startsWith(it, pos) }
                pos += mark?.length ?: Character.charCount(text.codePointAt(pos))
                TokenType2.OPERATOR
            }
        }
        return IndexedPayload(type, start, pos - start)
    }

    /**
     * A `/` alone on its line ends a PL/SQL block: it is skipped like whitespace, so the splitter finds it in the
     * gap before the next token (FormatSequence, SqlStatementSplitter.findSlashTerminator).
     */
    private fun isLoneSlash(index: Int): Boolean {
        if (text[index] != '/') return false
        val lineStart = text.lastIndexOf('\n', index - 1) + 1
        return text.substring(lineStart, lineEnd(index)).trim() == "/"
    }

    private fun at(index: Int): Char = if (index in text.indices) text[index] else '\u0000'

    private fun isWordStart(c: Char) = c == '_' || Character.isLetter(c)

    private fun wordEnd(from: Int): Int {
        var i = from
        while (i < text.length && (text[i] == '_' || text[i] == '$' || Character.isLetterOrDigit(text[i]))) i++
        return i
    }

    private fun lineEnd(from: Int): Int = text.indexOf('\n', from).let { if (it < 0) text.length else it }

    /** The offset just after the next [close] from [from]; an unclosed comment or body runs to the end. */
    private fun after(close: String, from: Int): Int = text.indexOf(close, from).let { if (it < 0) text.length else it + close.length }

    /** The end of a quoted run opened at [from]: a doubled quote stays inside, as does one after a backslash in a string. */
    private fun quoteEnd(from: Int, quote: Char, backslashEscapes: Boolean): Int {
        var i = from + 1
        while (i < text.length) {
            val ch = text[i]
            if (backslashEscapes && ch == '\\') {
                i += 2
            } else if (ch == quote) {
                if (at(i + 1) != quote) return i + 1
                i += 2
            } else {
                i++
            }
        }
        return text.length
    }

    /** The end of a `$tag$` (or `$$`) opener at [from], or -1 when the `$` opens none (as in `$1`). */
    private fun dollarTagEnd(from: Int): Int {
        var i = from + 1
        while (i < text.length) {
            val ch = text[i]
            if (ch == '$') return i + 1
            if (ch != '_' && !(Character.isLetter(ch) || i > from + 1 && ch.isDigit())) return -1
            i++
        }
        return -1
    }

    private fun numberEnd(from: Int): Int {
        var i = from
        if (text[i] == '0' && (at(i + 1) == 'x' || at(i + 1) == 'X') && at(i + 2).isLetterOrDigit()) {
            i += 2
            while (i < text.length && text[i].isLetterOrDigit()) i++
            return i
        }
        while (i < text.length && text[i].isDigit()) i++
        if (at(i) == '.' && at(i + 1) != '.') {
            i++
            while (i < text.length && text[i].isDigit()) i++
        }
        if ((at(i) == 'e' || at(i) == 'E') &&
            (at(i + 1).isDigit() || (at(i + 1) == '+' || at(i + 1) == '-') && at(i + 2).isDigit())
        ) {
            i += 2
            while (i < text.length && text[i].isDigit()) i++
        }
        return i
    }

    private companion object {
        val twoCharMarks = listOf("<=", ">=", "<>", "!=", "||", "::", ":=", "=>")

        val keywords = setOf(
            "ADD", "ALL", "ALTER", "AND", "ANY", "AS", "ASC", "BEGIN", "BETWEEN", "BY", "CASCADE", "CASE", "CAST",
            "CHECK", "COLUMN", "COMMENT", "COMMIT", "CONSTRAINT", "CREATE", "CROSS", "DECLARE", "DEFAULT", "DELETE",
            "DESC", "DISTINCT", "DROP", "ELSE", "END", "EXCEPT", "EXEC", "EXECUTE", "EXISTS", "FOREIGN", "FROM",
            "FULL", "FUNCTION", "GO", "GRANT", "GROUP", "HAVING", "IF", "IN", "INDEX", "INNER", "INSERT", "INTERSECT",
            "INTO", "IS", "JOIN", "KEY", "LEFT", "LIKE", "LIMIT", "NOT", "NULL", "ON", "OR", "ORDER", "OUTER",
            "PRIMARY", "PROCEDURE", "REFERENCES", "REPLACE", "RETURNS", "REVOKE", "RIGHT", "ROLLBACK", "SCHEMA",
            "SELECT", "SEQUENCE", "SET", "TABLE", "THEN", "TO", "TRIGGER", "TRUNCATE", "UNION", "UNIQUE", "UPDATE",
            "USING", "VALUES", "VIEW", "WHEN", "WHERE", "WITH",
        )
    }
}
