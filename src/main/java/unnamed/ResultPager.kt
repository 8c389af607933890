package unnamed

import java.io.Reader
import java.sql.ResultSet
import java.sql.Types

object ResultPager {

    /**
    * Reads up to [rowLimit] rows from the cursor inside the caps. A CLOB column is read as a stream and
    * stopped as soon as [cellCap] characters are in; a binary column shows only a placeholder.
    */
    fun readPage(resultSet: ResultSet, rowLimit: Int, cellCap: Int, totalCap: Int): ReadRows {
        val metaData = resultSet.metaData
        val columnCount = metaData.columnCount
        val columnNames = (1..columnCount).map { metaData.getColumnLabel(it) }
        val sqlTypes = (1..columnCount).map { metaData.getColumnType(it) }
        val rows = mutableListOf<List<String?>>()
        var textChars = 0
        var cellsTruncated = 0
        while (resultSet.next()) {
            // The check runs only after next() has moved onto a further row, so hitting the limit
            // means at least one row was left out, not just that the limit was met exactly.
            if (rows.size == rowLimit) {
                return ReadRows(columnNames, rows, true, false, cellsTruncated)
            }
            val cells = readRow(resultSet, sqlTypes, cellCap)
            val rowChars = cells.sumOf { it.value?.length ?: 0 }
            // Without this, an oversized first row would make the page empty with no data at all;
            // only the first row gets this treatment.
            if (rows.isEmpty() && rowChars > totalCap) {
                return readFirstRowTruncated(resultSet, columnNames, cells, totalCap)
            }
            // A later row that would push past the total cap ends the page whole rather than being
            // cut, and marks both more rows and truncation.
            if (textChars + rowChars > totalCap) {
                return ReadRows(columnNames, rows, true, true, cellsTruncated)
            }
            rows.add(cells.map { it.value })
            textChars += rowChars
            cellsTruncated += cells.count { it.wasCut }
        }
        return ReadRows(columnNames, rows, false, false, cellsTruncated)
    }

    /**
     * A first row that by itself is over [totalCap] is cut to an even share of it per column instead of
     * being left out.
     */
    private fun readFirstRowTruncated(
        resultSet: ResultSet,
        columnNames: List<String>,
        cells: List<CellValue>,
        totalCap: Int,
    ): ReadRows {
        // Example: totalCap 10 over 3 columns gives 3 characters each; with more columns than the
        // cap, each still gets 1.
        val cellBudget = (totalCap / columnNames.size).coerceAtLeast(1)
        val truncated = cells.map { it.truncatedTo(cellBudget) }
        // Advancing once tells whether any row follows the oversized one.
        val moreRows = resultSet.next()
        return ReadRows(
            columnNames,
            listOf(truncated.map { it.value }),
            moreRows,
            true,
            truncated.count { it.wasCut },
        )
    }

    private fun readRow(resultSet: ResultSet, sqlTypes: List<Int>, cellCap: Int): List<CellValue> =
        sqlTypes.mapIndexed { index, sqlType -> readCell(resultSet, index + 1, sqlType, cellCap) }

    private fun readCell(resultSet: ResultSet, column: Int, sqlType: Int, cellCap: Int): CellValue = when (sqlType) {
        Types.CLOB, Types.NCLOB -> {
            val clob = resultSet.getClob(column)
            if (clob == null) CellValue(null, false) else clob.characterStream.use { readClob(it, cellCap) }
        }
        // Binary values are never converted to text; only their null-ness is read.
        Types.BLOB, Types.LONGVARBINARY, Types.VARBINARY, Types.BINARY ->
            if (resultSet.getObject(column) == null) CellValue(null, false) else CellValue("<binary>", false)
        else -> {
            val text = resultSet.getString(column)
            if (text == null) CellValue(null, false) else text.cut(cellCap)
        }
    }

    // Reads one character past the cap so that a cut can be told apart from an exact fit.
    private fun readClob(reader: Reader, cellCap: Int): CellValue {
        val buffer = CharArray(cellCap + 1)
        var filled = 0
        // A single read may return fewer characters than asked, so it loops until the buffer is
        // full or the stream ends.
        while (filled < buffer.size) {
            val read = reader.read(buffer, filled, buffer.size - filled)
            if (read < 0) break
            filled += read
        }
        return String(buffer, 0, filled).cut(cellCap)
    }

    // A cut never leaves a lone high surrogate at the end.
    private fun String.cut(cellCap: Int): CellValue {
        if (length <= cellCap) return CellValue(this, false)
        // Example: cap 4 with a surrogate pair at positions 3 and 4 cuts to 3 characters, one
        // fewer than the cap.
        val cutAt = if (this[cellCap - 1].isHighSurrogate()) cellCap - 1 else cellCap
        return CellValue(substring(0, cutAt), true)
    }

    /**
     * Cuts [text] to [cellCap] characters with the same surrogate rule the query cells use.
     */
    fun truncateText(text: String, cellCap: Int): CellValue = text.cut(cellCap)
}

/** One cell as read: its text (null for NULL) and whether it was cut to the cap. */
data class CellValue(val value: String?, val wasCut: Boolean) {
    /** The cell cut to at most [cap] characters by the same rule; a cut is kept as a cut. */
    fun truncatedTo(cap: Int): CellValue {
        val text = value ?: return this
        val cut = ResultPager.truncateText(text, cap)
        return CellValue(cut.value, wasCut || cut.wasCut)
    }
}
