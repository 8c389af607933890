package unnamed

/**
 * Reads one TOML line from left to right for [tableHeaderOrNull]: spaces, single characters, keys
 * and the closing brackets of a table header.
 */
internal class CharacterIterator(private val text: String) {
    private var index = 0

    fun isAtEnd(): Boolean = index >= text.length

    /** Skips spaces and tabs. */
    fun skipSpaces() {
        while (!isAtEnd() && (text[index] == ' ' || text[index] == '\t')) index++
    }

    /** Moves past [ch] when it is the next character; false, and nothing read, otherwise. */
    fun ifPresent(ch: Char): Boolean {
        if (isAtEnd() || text[index] != ch) return false
        index++
        return true
    }

    /** A bare key, a "basic" quoted key or a 'literal' quoted key; null when none starts here. */
    fun keyOrNull(): String? {
        if (isAtEnd()) return null
        return when (text[index]) {
            '"' -> basicString()
            '\'' -> literalString()
            else -> {
                val start = index
                while (!isAtEnd() && text[index].canBeInBareKey()) index++
                if (index == start) null else text.substring(start, index)
            }
        }
    }

    /** Moves past "]" (or "]]" for an array of tables); false when they are not next. */
    fun atClosingBrackets(isArray: Boolean): Boolean {
        val closing = if (isArray) "]]" else "]"
        if (!text.startsWith(closing, index)) return false
        index += closing.length
        return true
    }

    private fun literalString(): String? {
        val end = text.indexOf('\'', index + 1)
        if (end < 0) return null
        val key = text.substring(index + 1, end)
        index = end + 1
        return key
    }

    private fun basicString(): String? {
        val key = StringBuilder()
        var i = index + 1
        while (i < text.length) {
            val ch = text[i]
            when {
                ch == '"' -> {
                    index = i + 1
                    return key.toString()
                }
                ch == '\\' && i + 1 < text.length -> {
                    val escaped = text[i + 1]
                    i += 2
                    when (escaped) {
                        'n' -> key.append('\n')
                        't' -> key.append('\t')
                        'r' -> key.append('\r')
                        'b' -> key.append('\b')
                        'f' -> key.append('\u000C')
                        'u', 'U' -> {
                            val digits = if (escaped == 'u') 4 else 8
                            val code = text.substring(i, minOf(i + digits, text.length)).toIntOrNull(16) ?: return null
                            key.appendCodePoint(code)
                            i += digits
                        }
                        else -> key.append(escaped)
                    }
                }
                else -> {
                    key.append(ch)
                    i++
                }
            }
        }
        // No closing quote on the line.
        return null
    }
}
