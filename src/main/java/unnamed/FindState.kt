package unnamed

/**
 * Runs the editor's lexer alongside the painter: the painter moves it one character at a time
 * ([advance], once more for each line break) and asks for the token under the current character
 * ([nextToken]). Offsets count from the line the lexing started at.
 */
class FindState {
    private var lexer: DiffOptions? = null
    private var position = 0
    private var current: IndexedPayload? = null
    private var exhausted = false

    fun setOptions(options: DiffOptions?) {
        lexer = options
        current = null
    }

    /** True when a lexer is set, so the text is highlighted. */
    fun isActive(): Boolean = lexer != null

    /** Offset of the current character in the lexed stream. */
    fun offset(): Int = position

    fun advance() {
        position++
    }

    /**
     * Starts lexing so that the current character is the first one of [line]. Lexing starts at the
     * nearest line before it that no token runs into (by the states the document keeps), and the
     * lines skipped on the way get their states recorded.
     */
    fun startAt(document: TextDocument, line: Int) {
        val lexer = lexer ?: return
        val target = line.coerceIn(0, kotlin.math.max(0, document.lines.size - 1))
        var from = target
        while (from > 0 && document.lineState(from - 1) != 0) from--
        lexer.reset(document.reader(from))
        position = 0
        current = null
        exhausted = false
        for (skipped in from until target) {
            position += document.getLine(skipped).length
            nextToken()
            document.setLineState(skipped, state())
            advance()
        }
    }

    /** The token covering the current character, or null between tokens and past the end. */
    fun nextToken(): IndexedPayload? {
        val lexer = lexer ?: return null
        var token = current
        while (!exhausted && (token == null || token.end <= position)) {
            token = lexer.nextToken()
            if (token == null) exhausted = true
        }
        current = token
        return token?.takeIf { it.start <= position && position < it.end }
    }

    /** 1 when the current token runs on past the current character (such as a block comment at a line end), else 0. */
    fun state(): Int {
        val token = current ?: return 0
        return if (token.start < position && token.end > position) 1 else 0
    }

    /** The identifier under or just before the caret, or null when there is none. */
    fun wordAt(document: TextDocument, caret: TextPosition): String? {
        val text = document.getLine(caret.line)
        val column = caret.column.coerceIn(0, text.length)
        var start = column
        while (start > 0 && isWordChar(text[start - 1])) start--
        var end = column
        while (end < text.length && isWordChar(text[end])) end++
        return if (end > start) text.substring(start, end) else null
    }

    private fun isWordChar(c: Char): Boolean = c.isLetterOrDigit() || c == '_'
}
