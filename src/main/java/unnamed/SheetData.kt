package unnamed

/**
 * A sheet's row plan: it keeps the first [maxRows] of data after the header row, counts the
 * rest, and keeps the blank-row runs that separate sections between kept rows.
 */
internal class SheetData(
    private val maxRows: Int,
) {
    /** The header row when the first non-blank row looks like one, otherwise `null`. */
    var header: List<String>? = null
        private set
    val rows = mutableListOf<List<String>>()

    /** The rows past the cap, counted but not kept. */
    var droppedRows = 0
        private set

    /** Whether the first non-blank row has been resolved (read as the header, or stored as data). */
    private var headerDone = false

    /** Blank rows seen since the last kept row. Emitted only once another row follows, so a run at the end of a sheet
     * is never written, and a run before the table never leaves a leading blank row. */
    private var pendingBlankRows = 0

    fun addRow(row: List<String>) {
        if (row.all(String::isBlank)) {
            pendingBlankRows++
            return
        }
        // Blank runs are kept only after the first non-blank row is resolved, so no blank rows
        // precede the first header or data row.
        if (headerDone) repeat(pendingBlankRows) { storeRow(emptyList()) }
        pendingBlankRows = 0
        storeRow(row)
    }

    /**
     * The widest kept row or the header sets the column count; dropped rows do not widen the
     * table.
     */
    val columnCount: Int get() = (rows + listOfNotNull(header)).maxOfOrNull { it.size } ?: 0

    private fun storeRow(row: List<String>) {
        if (!headerDone) {
            headerDone = true
            // Only the first non-blank row can become the header; every later row is data even if
            // it looks like a header.
            if (isHeaderRow(row)) {
                header = row
                return
            }
        }
        // Blank separator rows count toward the cap and, past it, toward droppedRows like any
        // other row.
        if (rows.size < maxRows) {
            rows.add(row)
        } else {
            droppedRows++
        }
    }

    /** A row is a header when it has cells and every one of them is non-blank text that does not
     * parse as a number. */
    private fun isHeaderRow(row: List<String>): Boolean {
        if (row.isEmpty()) return false
        // A row ["Name", "2024"] is data, since "2024" parses as a number; ["Name", " "] is data,
        // since one cell is blank.
        return row.all { it.isNotBlank() && it.trim().toDoubleOrNull() == null }
    }

}
