package unnamed

import java.io.StringReader

/**
 * Lays out SQL text: [options] (the editor's lexer) splits it into tokens, [markClauses] marks the
 * line breaks and indents, and [process] writes the tokens back, one space apart, each break or
 * pending token on a new line indented four spaces a step.
 */
abstract class SqlStatementProcessor(private val options: DiffOptions, private val text: String) {

    protected abstract fun markClauses(list: MutableList<SqlToken>)

    fun process(): String {
        val list = tokens()
        markClauses(list)
        val out = StringBuilder()
        list.forEachIndexed { i, token ->
            if (i > 0) {
                if (token.isBreak || token.isPending) {
                    out.append('\n').append(INDENT.repeat(token.indent.coerceAtLeast(0)))
                } else {
                    out.append(' ')
                }
            }
            out.append(token.text)
        }
        return out.toString()
    }

    private fun tokens(): MutableList<SqlToken> {
        options.reset(StringReader(text))
        val list = mutableListOf<SqlToken>()
        while (true) {
            val payload = options.nextToken() ?: break
            list += SqlToken(text.substring(payload.start, payload.end), payload.type)
        }
        return list
    }

    private companion object {
        const val INDENT = "    "
    }
}
