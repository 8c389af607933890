package unnamed

import java.io.StringReader

/**
 * Cuts the tokens of an editor lexer into per-line colored ranges, for the printed and PDF forms of a text:
 * the lines [startLine]..[endLine] are lexed together (so a comment or string may span lines) and each token
 * is split at the line ends it crosses.
 */
object HighlightSlicer {

    /** One list per line from [startLine] to [endLine], ranges in that line's columns; null without a lexer. */
    fun slice(lines: List<String>, startLine: Int, endLine: Int, lexer: DiffOptions?): MutableList<MutableList<StyledRange>>? {
        if (lexer == null || startLine > endLine || startLine !in lines.indices) return null
        val last = minOf(endLine, lines.size - 1)
        val result = MutableList(last - startLine + 1) { mutableListOf<StyledRange>() }
        // The offset in the joined text where each line starts.
        val lineStarts = IntArray(result.size)
        val text = StringBuilder()
        for (i in result.indices) {
            lineStarts[i] = text.length
            text.append(lines[startLine + i]).append('\n')
        }
        lexer.reset(StringReader(text.toString()))
        while (true) {
            // A lexer that cannot read on (its scanner raises an Error) leaves the rest of the text plain.
            val token = try { lexer.nextToken() } catch (_: Error) { null } ?: break
            val kind = kindOf(token.type) ?: continue
            var line = lineStarts.indexOfLast { it <= token.start }.coerceAtLeast(0)
            var from = token.start
            while (line < result.size && from < token.end) {
                val lineEnd = lineStarts[line] + lines[startLine + line].length
                val to = minOf(token.end, lineEnd)
                if (to > from) result[line].add(StyledRange(from - lineStarts[line], to - lineStarts[line], kind))
                line++
                if (line < result.size) from = maxOf(from, lineStarts[line])
            }
        }
        return result
    }

    /** The color kind of a token type; null for the ones printed plain. */
    private fun kindOf(type: TokenType2): TokenKind? = when (type) {
        TokenType2.KEYWORD, TokenType2.KEYWORD2 -> TokenKind.KEYWORD
        TokenType2.STRING, TokenType2.STRING2 -> TokenKind.STRING
        TokenType2.COMMENT, TokenType2.COMMENT2 -> TokenKind.COMMENT
        TokenType2.NUMBER -> TokenKind.NUMBER
        TokenType2.TYPE, TokenType2.TYPE2, TokenType2.TYPE3 -> TokenKind.TYPE
        TokenType2.REGEX, TokenType2.REGEX2 -> TokenKind.REGEX
        TokenType2.VARIABLE -> TokenKind.VARIABLE
        TokenType2.TEMPLATE -> TokenKind.TEMPLATE
        else -> null
    }
}
