package unnamed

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
