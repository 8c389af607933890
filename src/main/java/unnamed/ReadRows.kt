package unnamed

/**
 * The rows a query sent back, together with the shape they arrived in.
 *
 * @property columns The name of each answered column, in the order of the rows.
 * @property rows The answer itself. A value is text; `null` marks a NULL and `<binary>` marks a
 *   binary value.
 * @property moreRowsExist Whether rows beyond those answered exist.
 * @property stoppedAtSizeCap Whether this answer stopped because the size cap was reached.
 * @property truncatedCells How many values were cut short to fit the size caps.
 */
data class ReadRows(
    val columns: List<String>,
    val rows: List<List<String?>>,
    val moreRowsExist: Boolean,
    val stoppedAtSizeCap: Boolean,
    val truncatedCells: Int,
) {
    /** The length in characters of the answered values, with `null` for NULL counting as nothing. */
    fun countCharacters(): Int = rows.sumOf { row -> row.sumOf { it?.length ?: 0 } }

    /**
     * A shared instance; its lists are empty and the flags false, so callers can tell it holds no
     * answer.
     */
    companion object {
        /** An answer with nothing in it. */
        val EMPTY = ReadRows(
            columns = emptyList(),
            rows = emptyList(),
            moreRowsExist = false,
            stoppedAtSizeCap = false,
            truncatedCells = 0,
        )
    }
}
