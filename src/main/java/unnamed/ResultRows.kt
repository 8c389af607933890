package unnamed

/**
 * The first row of [result] as its named columns. A result with no rows still
 * yields the column names and types, but no values.
 */
fun readFirstRow(result: ExportTask): ResultRow =
    if (result.rowCount() > 0) buildRowSet(result, 0) else buildRowSet(result, row = null)

/**
 * The row [index] of [result] as its named columns.
 */
fun readRow(result: ExportTask, index: Int): ResultRow {
    // Out of range covers negative indexes and any index of an empty result.
    require(index in 0 until result.rowCount()) { "a result of ${result.rowCount()} rows holds no row $index" }
    return buildRowSet(result, index)
}

/**
 * A null row leaves every value null; a column with no name is left out of the row.
 */
private fun buildRowSet(result: ExportTask, row: Int?): ResultRow {
    val columns = ArrayList<ResultColumn>()
    for (i in 0 until result.columnCount()) {
        columns.add(
            result.columnName(i)
                ?.let { ResultColumn(it, result.columnType(i), row?.let { r -> result.valueAt(r, i) }) }
                ?: continue,
        )
    }
    return ResultRow(columns)
}
