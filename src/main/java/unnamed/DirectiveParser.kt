package unnamed

/**
 * Reads the kind of a source out of its text.
 *
 * A text that begins with `%` names its kind in the first word after it; any
 * other text is plain SQL.
 */
object DirectiveParser {

    /** The kind named by the directive, [SourceKind.SQL] without one, or [SourceKind.UNKNOWN] for an unknown name. */
    fun parseDirective(text: String): SourceKind {
        // Without a leading % the text is plain SQL, even when a % appears later.
        val line = directiveBody(text) ?: return SourceKind.SQL
        val name = line.takeWhile { !it.isWhitespace() }
        return SourceKind.entries.firstOrNull { it.code == name } ?: SourceKind.UNKNOWN
    }

    /** The rest of the first line after `%`, or `null` when the text does not start with it. */
    private fun directiveBody(text: String): String? {
        if (!text.startsWith("%")) return null
        // Only the first line is read, so "%md\nrest" names "md"; "%" alone gives an empty name.
        return text.substring(1).lineSequence().first()
    }
}
