package unnamed

import java.io.IOException
import java.io.StringReader

import org.apache.logging.log4j.LogManager

/**
 * Tokenizes SQL text, handling comments and placeholders.
 */
internal object SqlTokenizer {
    private val log = ServiceLogger(LogManager.getLogger(classNameOf(SqlTokenizer::class.java)))

    /** Matches a template placeholder such as `${table}`. */
    private val placeholderPattern = Regex("\\$\\{[^}]*}")

    /** A `$tag$…$tag$` body, which the lexer gives as one string: the code of a PostgreSQL routine. */
    private val dollarBody = Regex("""\$(\w*)\$(.*)\$\1\$""", RegexOption.DOT_MATCHES_ALL)

    /**
     * Replaces each template placeholder with a single space.
     */
    fun stripPlaceholders(sql: String): String = sql.replace(placeholderPattern, " ")

    /**
     * Removes `#` line comments. Quoted text and `--` line and `/* */` block comments are
     * copied unchanged, so a `#` inside them is kept.
     */
    fun stripComments(sql: String): String {
        val result = StringBuilder(sql.length)
        var i = 0
        while (i < sql.length) {
            val ch = sql[i]
            when {
                ch == '\'' || ch == '"' || ch == '`' -> {
                    // An unterminated quote runs to the end of the text, so any later `#` is kept
                    // rather than dropped.
                    val end = sql.indexOf(ch, i + 1)
                    val close = if (end < 0) sql.length else end + 1
                    result.append(sql, i, close)
                    i = close
                }
                ch == '-' && sql.startsWith("--", i) -> {
                    val lineEnd = findLineEnd(sql, i)
                    result.append(sql, i, lineEnd)
                    i = lineEnd
                }
                ch == '/' && sql.startsWith("/*", i) -> {
                    // An unclosed block comment is likewise copied through to the end of the text.
                    val end = sql.indexOf("*/", i + 2)
                    val close = if (end < 0) sql.length else end + 2
                    result.append(sql, i, close)
                    i = close
                }
                // A `#` comment is dropped up to the end of its line.
                ch == '#' -> {
                    val lineEnd = findLineEnd(sql, i)
                    // Nothing is appended here, and the loop resumes at the newline.
                    i = lineEnd
                }
                else -> {
                    result.append(ch)
                    i++
                }
            }
        }
        return result.toString()
    }

    /** Returns the offset of the end of the line containing [start], or the end of the text. */
    private fun findLineEnd(
        sql: String,
        start: Int,
    ): Int {
        val idx = sql.indexOf('\n', start)
        return if (idx < 0) sql.length else idx
    }

    /** Lexes the SQL text, skipping comment tokens and blank tokens. */
    fun tokenize(sql: String): List<Token2> {
        val tokens = ArrayList<Token2>()
        try {
            val lexer = Lexer(StringReader(sql))
            while (true) {
                val token = lexer.nextToken() ?: break
                // Comment tokens are dropped, so comments never count toward table names.
                if (token.type === TokenType2.COMMENT) continue
                val text = sql.substring(token.start, token.start + token.length)
                if (text.isBlank()) continue
                // The statements of a $tag$ body are read as code, at their own offsets in the text.
                val body = if (token.type === TokenType2.STRING) dollarBody.matchEntire(text) else null
                if (body != null) {
                    tokens += tokenize(" ".repeat(token.start + body.groups[2]!!.range.first) + body.groupValues[2])
                    continue
                }
                // Records whether the token directly follows a `#`.
                val hashPrefixed = token.start > 0 && sql[token.start - 1] == '#'
                tokens.add(Token2(text, token.type, token.start, token.start + token.length, hashPrefixed))
            }
        } catch (e: IOException) {
            log.warn(e) { tokenizeErrorMessage() }
        }
        return tokens
    }

    private fun tokenizeErrorMessage(): String = "Could not tokenize the SQL text being read for table accesses"
}
