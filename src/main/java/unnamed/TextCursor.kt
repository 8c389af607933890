/*
 * Reads values left to right from one string, keeping only a position that moves forward; callers
 * chain skipWhitespace, consumeChar and readValue to parse. A quoted value ends at its closing
 * quote; unterminated input or a bad escape makes readValue return null.
 */
package unnamed

/**
 * Single-pass cursor over a string that reads bare, single-quoted and double-quoted values.
 */
internal class TextCursor(private val text: String) {
    private var position = 0

    fun isAtEnd(): Boolean = position >= text.length

    fun skipWhitespace() {
        while (isWhitespace()) {
            position++
        }
    }

    /**
     * Only space and tab count; newlines are left for the caller.
     */
    private fun isWhitespace(): Boolean = !isAtEnd() && (text[position] == ' ' || text[position] == '\t')

    /**
     * Advances only on a match, so a failed check leaves the cursor unchanged.
     */
    fun consumeChar(char: Char): Boolean = if (!isAtEnd() && text[position] == char) {
        position++
        true
    } else {
        false
    }

    /** Consumes one closing `]`, or two when [doubled], returning whether all were present. */
    fun consumeClosingBrackets(doubled: Boolean): Boolean = consumeChar(']') && (!doubled || consumeChar(']'))

    fun readValue(): String? = if (consumeChar('"')) {
        readDoubleQuoted()
    } else if (consumeChar('\'')) {
        readSingleQuoted()
    } else {
        readBareToken()
    }

    private fun readBareToken(): String? {
        val start = position
        while (!isAtEnd() && text[position].canBeInBareKey()) {
            position++
        }
        // An empty run, where the first character cannot be bare, returns null and leaves the
        // position unchanged.
        return text.substring(start, position).takeIf { it.isNotEmpty() }
    }

    private fun readSingleQuoted(): String? {
        // No escapes apply: 'a\b' yields a\b; with no closing quote it returns null without
        // moving.
        val end = text.indexOf('\'', position)
        if (end < 0) return null
        return text.substring(position, end).also { position = end + 1 }
    }

    private fun readDoubleQuoted(): String? {
        val value = StringBuilder()
        while (!isAtEnd()) {
            when (val c = text[position++]) {
                '"' -> return value.toString()
                '\\' -> value.append(readEscape() ?: return null)
                else -> value.append(c)
            }
        }
        // Reached only when the input ends before the closing quote.
        return null
    }

    private fun readEscape(): String? {
        if (isAtEnd()) return null
        return when (val c = text[position++]) {
            'n' -> "\n"
            'r' -> "\r"
            't' -> "\t"
            'b' -> "\b"
            'f' -> "\u000C"
            'e' -> "\u001B"
            '"', '\\' -> c.toString()
            'u' -> readUnicodeEscape(4)
            'U' -> readUnicodeEscape(8)
            // `\xHH`: exactly two hex digits.
            'x' -> readUnicodeEscape(2)

            // An unknown escape fails the read.
            else -> null
        }
    }

    private fun readUnicodeEscape(digits: Int): String? {
        if (position + digits > text.length) return null
        val hex = text.substring(position, position + digits)
        val codePoint = hex.toIntOrNull(16) ?: return null
        position += digits
        if (!Character.isValidCodePoint(codePoint)) return null
        return String(Character.toChars(codePoint))
    }
}
