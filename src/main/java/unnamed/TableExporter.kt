package unnamed

import java.nio.file.Files
import javafx.scene.control.TableView

/** Writes the rows a result grid shows, in its sort order, as the text of an export format (for the clipboard). */
object TableExporter {

    /** The grid's rows over [model]'s columns as [format] text; the SQL format names the table "result". */
    fun export(grid: TableView<RowValues>, model: ExportTask, format: ExportFormat): String {
        val dir = Files.createTempDirectory("result-export")
        val file = dir.resolve("result." + format.name.lowercase()).toFile()
        try {
            ResultWriter(format, file).use { writer ->
                writer.startRow()
                for (column in model.columns()) writer.writeHeaderCell(column.name)
                writer.endRow()
                if (format == ExportFormat.MD) {
                    writer.startRow()
                    for (column in model.columns()) writer.writeSeparatorCell(column.name)
                    writer.endRow()
                }
                for (row in grid.items) {
                    writer.startRow()
                    for (column in model.columns()) writer.writeDataCell(column.name, row.getValue(column))
                    writer.endRow()
                }
            }
            return file.readText()
        } finally {
            file.delete()
            Files.deleteIfExists(dir)
        }
    }
}
