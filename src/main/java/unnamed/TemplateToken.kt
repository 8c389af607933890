/*
 * Splits template text into tag and plain-text tokens. toString returns the raw text, so joining
 * the tokens rebuilds the input.
 */
package unnamed

class TemplateToken(val text: String, val isTag: Boolean) {
    override fun toString(): String = text

    companion object TemplateTokenizer {
        private val TAG_REGEX = """<[^<>]+>""".toRegex()

        /** Splits [text] into plain-text runs and `<...>` tag tokens, in order. */
        fun tokenize(text: String): List<TemplateToken> {
            val result = mutableListOf<TemplateToken>()
            var index = 0
            // Tags cannot nest or contain '<'. For "a<b<c>d", the tokens are "a<b" as plain text,
            // "<c>" as a tag, and "d" as plain text.
            for (m in TAG_REGEX.findAll(text)) {
                if (m.range.first > index) {
                    result.add(TemplateToken(text.substring(index, m.range.first), false))
                }
                result.add(TemplateToken(m.value, true))
                index = m.range.last + 1
            }
            if (index < text.length) {
                result.add(TemplateToken(text.substring(index), false))
            }
            return result
        }
    }
}
