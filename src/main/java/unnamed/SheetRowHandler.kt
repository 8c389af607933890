package unnamed

import org.apache.poi.ss.util.CellReference
import org.apache.poi.xssf.eventusermodel.XSSFSheetXMLHandler.SheetContentsHandler
import org.apache.poi.xssf.usermodel.XSSFComment

/**
 * Takes the rows of a streamed .xlsx sheet into [data]: each cell's formatted text at its column,
 * a row made whole by [converter] (gaps blank, trailing blanks dropped) as it ends.
 */
internal class SheetRowHandler(
    private val data: SheetData,
    private val converter: ExcelMarkdownConverter,
) : SheetContentsHandler {

    private val cells = sortedMapOf<Int, String>()

    override fun startRow(rowNum: Int) {
        cells.clear()
    }

    override fun endRow(rowNum: Int) {
        data.addRow(converter.rowToList(cells))
    }

    override fun cell(cellReference: String?, formattedValue: String?, comment: XSSFComment?) {
        // The streaming reader leaves out empty cells; a cell without a reference takes the next column.
        val column = cellReference?.let { CellReference(it).col.toInt() } ?: ((cells.keys.maxOrNull() ?: -1) + 1)
        cells[column] = formattedValue.orEmpty()
    }
}
