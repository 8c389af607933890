package unnamed

import tools.jackson.databind.JsonNode

internal fun JsonNode.readText(): String? = if (isString) stringValue() else null

/**
 * Only a first non-space `#` counts; a `#` after a value does not make the line a comment.
 */
internal fun String.isBlankOrComment(): Boolean = trim().let { it.isEmpty() || '#' == it[0] }

/** The table path of the dbschema entry. */
internal val tablePath = listOf("mcp_servers", "dbschema")

/** Quotes the text as a TOML basic string. */
internal fun String.quote(): String = buildString {
    append('"')
    // Only these characters are escaped, so the result is a double-quoted TOML basic string;
    // non-ASCII text is kept as is.
    for (ch in this@quote) when (ch) {
        '"'  -> append("\\\"")
        '\\' -> append("\\\\")
        '\n' -> append("\\n")
        '\r' -> append("\\r")
        '\t' -> append("\\t")
        // Other control characters as unicode escapes.
        else -> if (ch.code < 0x20 || ch.code == 0x7f) append("\\u%04X".format(ch.code)) else append(ch)
    }
    append('"')
}

/** Splits into lines, each keeping its line break. */
internal fun String.splitLines(): List<String> = buildList {
    var start = 0
    while (start < length) {
        // Splitting on '\n' alone keeps a CRLF pair inside its line; a final line without a break
        // is kept too, and empty text gives no lines.
        val end = indexOf('\n', start)
        if (end < 0) {
            add(substring(start)); break
        }
        add(substring(start, end + 1)); start = end + 1
    }
}

/** Parses a `[table]` or `[[array]]` header line, or returns `null` for any other line. */
internal fun String.tableHeaderOrNull(): TableHeader? {
    val charIterator = CharacterIterator(this)
    charIterator.skipSpaces()

    if (!charIterator.ifPresent('[')) return null
    // A second '[' right after the first marks an array-of-tables header.
    val isArray = charIterator.ifPresent('[')

    val parts = mutableListOf<String>()
    do {
        charIterator.skipSpaces()
        parts += charIterator.keyOrNull() ?: return null
        charIterator.skipSpaces()
    } while (charIterator.ifPresent('.'))

    if (!charIterator.atClosingBrackets(isArray)) return null
    charIterator.skipSpaces()
    // Anything after the closing brackets other than spaces or a comment means the line is not a
    // header.
    if (!charIterator.isAtEnd() && !charIterator.ifPresent('#')) return null

    return TableHeader(parts, isArray)
}

internal fun Char.canBeInBareKey(): Boolean = this in 'A'..'Z' || this in 'a'..'z' || this in '0'..'9' || this == '_' || this == '-'
