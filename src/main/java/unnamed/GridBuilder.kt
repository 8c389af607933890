/*
 * Copies an export task's column names, column types and every cell, indexed by row then column,
 * into a DataTable.
 */
package unnamed

internal object GridBuilder {
    fun build(task: ExportTask): DataTable {
        val headers = task.columns.map { it.name }
        val rows = (0 until task.rowCount()).map { r ->
            (headers.indices).map { c -> task.cell(r, c) }
        }
        val columnTypes = task.columns.map { it.type }
        return DataTable(headers, rows, columnTypes)
    }
}
