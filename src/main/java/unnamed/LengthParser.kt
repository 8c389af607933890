package unnamed

/**
 * Reads and writes [SourceSpec] lists: a plain number is a [ShareSize], a number
 * ending in `px` is a [FixedSize].
 */
internal object LengthParser {

    /** Reads `2 1 100px`, or `null` when there is no size or anything is unreadable. */
    fun parseLengths(source: String): List<SourceSpec>? {
        // Runs of spaces give empty pieces, which are dropped, so "2  1" reads as two sizes; tabs
        // are not separators.
        val tokens = source.split(' ').filter { it.isNotEmpty() }
        if (tokens.isEmpty()) return null
        // The return leaves parseLengths itself, so one unreadable token makes the whole list
        // null, not a shorter list.
        return tokens.map { parseLength(it) ?: return null }
    }

    /** Writes the sizes back, separated by spaces. */
    fun formatLengths(property: List<SourceSpec>): String =
        property.joinToString(" ") { it.label }

    // Only positive sizes are accepted.
    private fun parseLength(token: String): SourceSpec? = when {
        // The px test comes first, because "100px" would not read as a plain number; "100px" gives
        // FixedSize(100.0), "0px" gives null.
        token.endsWith("px") ->
            token.removeSuffix("px").toDoubleOrNull()
                ?.takeIf { it > 0.0 }?.let { FixedSize(it) }
        else -> token.toDoubleOrNull()?.takeIf { it > 0.0 }?.let { ShareSize(it) }
    }

    /** Writes whole numbers without a fraction part. */
    fun formatNumber(value: Double) =
        if (value == Math.rint(value) && !value.isInfinite()) value.toLong().toString() else value.toString()

}
