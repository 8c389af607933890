package unnamed

import java.sql.SQLException
import javafx.scene.control.TablePosition

open class FileRowExporter : ExportTask() {
    private var writer: ResultWriter? = null
    private var headerWritten = false

    override var rowCount = 0

    /**
     * Clearing headerWritten means the next rows start with a fresh header again.
     */
    @Synchronized
    override fun reset() {
        super.reset()
        rowCount = 0
        headerWritten = false
    }

    /**
     * The header is written once, before the first data row. Rows reach a file only while a writer
     * is set, but the base writeRows and the count run either way.
     */
    public override fun writeRows(rowValues: RowValues) {
        val localWriter = writer
        if (localWriter != null) {
            if (!headerWritten) {
                localWriter.startRow()
                for (col in columns) {
                    localWriter.writeHeaderCell(col.name)
                }
                localWriter.endRow()
                headerWritten = true

                // Markdown tables need a separator row below the header
                if (localWriter.format == ExportFormat.MD) {
                    localWriter.startRow()
                    for (col in columns) {
                        localWriter.writeSeparatorCell(col.name)
                    }
                    localWriter.endRow()
                }
            }

            localWriter.startRow()
            for (col in columns) {
                localWriter.writeDataCell(col.name, rowValues.getValue(col))
            }
            localWriter.endRow()
        }

        super.writeRows(rowValues)
        // Counts every call, including calls with no writer set.
        rowCount++
    }

    override val statusText: String?
        get() = if (writer == null) {
            super.statusText
        } else {
            // For example, 3 rows gives "Saved 3 rows to file".
            String.format("Saved %s rows to file", rowCount)
        }

    val isWriting: Boolean
        get() = writer != null

    /**
     * Writes [value] into each of [cells] (the TablePositions of a grid over these rows): an UPDATE of the cell's
     * column in its table over the connection the rows were read over, the row found by its values of that table's
     * columns (the cell's old value among them); then the grid's row keeps the value.
     */
    fun write(cells: List<Any?>, value: Any?) {
        val session = connection ?: throw SQLException("The rows were not read from a database.")
        for (cell in cells) {
            val position = cell as TablePosition<*, *>
            val row = position.tableView.items[position.row] as RowValues
            val column = position.tableColumn.userData as ResultColumn2
            val table = column.table ?: throw SQLException("The table of column '${column.name}' is not known.")
            val keys = columns.filter { it.table == table && it.baseName != null }
            val where = keys.joinToString(" AND ") { if (row.getValue(it) == null) "${it.baseName} IS NULL" else "${it.baseName} = ?" }
            session.prepareStatement("UPDATE $table SET ${column.baseName} = ? WHERE $where").use { statement ->
                statement.setObject(1, value)
                keys.mapNotNull { row.getValue(it) }.forEachIndexed { i, key -> statement.setObject(i + 2, key) }
                statement.executeUpdate()
            }
            row.setValue(column.index(), value)
        }
    }

    fun setWriter(writer: ResultWriter?) {
        this.writer = writer
    }

    override val hasOutput: Boolean
        get() = writer != null || super.hasOutput

    override fun close() {
        // The base task is closed first. Then the writer is closed and cleared, so isWriting
        // becomes false and hasOutput falls back to the base value.
        super.close()
        val localWriter = writer
        if (localWriter != null) {
            localWriter.close()
            writer = null
        }
    }
}
