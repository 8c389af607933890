package unnamed

import java.io.InputStream
import java.nio.file.Files
import java.nio.file.Path
import java.util.Locale
import org.apache.poi.openxml4j.opc.OPCPackage
import org.apache.poi.openxml4j.opc.PackageAccess
import org.apache.poi.ss.usermodel.Cell
import org.apache.poi.ss.usermodel.CellType
import org.apache.poi.ss.usermodel.DataFormatter
import org.apache.poi.ss.usermodel.Sheet
import org.apache.poi.ss.usermodel.WorkbookFactory
import org.apache.poi.ss.util.CellRangeAddress
import org.apache.poi.ss.util.CellReference
import org.apache.poi.util.XMLHelper
import org.apache.poi.xssf.eventusermodel.ReadOnlySharedStringsTable
import org.apache.poi.xssf.eventusermodel.XSSFReader
import org.apache.poi.xssf.eventusermodel.XSSFSheetXMLHandler
import org.apache.poi.xssf.model.SharedStrings
import org.apache.poi.xssf.model.Styles
import org.xml.sax.InputSource

/**
 * Converts an Excel workbook (`.xlsx` or `.xls`) to Markdown, one section per sheet. An `.xlsx`
 * streams each sheet through POI's SAX reader; an `.xls` is loaded as a whole workbook. A sheet
 * keeps its first rows up to the cap; any further rows are counted and reduced to one note after
 * the table. A formula cell shows its cached result.
 *
 * A hidden sheet is skipped unless [includeHidden] has opted in; see
 * [the factory that sets it][ConverterFactory.createConverter].
 */
class ExcelMarkdownConverter(
    val format: FileFormat,
    private val rowCap: Int = 1000,
    private val includeHidden: Boolean = false,
) : PathNamer {
    init {
        require(format == FileFormat.Excel2007 || format == FileFormat.Excel2003) {
            "an Excel Markdown converter reads .xlsx or .xls, not ${format.description}"
        }
        // A cap of zero would keep no data rows and only count them.
        require(rowCap > 0) { "the Excel row cap is at least one row, not $rowCap" }
    }

    override fun nameFor(path: Path): String {
        val sheets =
            if (format == FileFormat.Excel2007) {
                readXlsxSheets(path)
            } else {
                readXlsSheets(path)
            }
        // Sheets are separated by one blank line, in the workbook's order.
        return sheets.joinToString(separator = "\n\n") { sheetToMarkdown(it) }
    }

    private fun sheetToMarkdown(sheet: NamedSheet): String {
        val title = "## ${sheet.name}"
        val width = sheet.data.columnCount
        // A sheet with no non-blank row gets only its title, not an empty table.
        if (width == 0) return title
        // Without a header row the columns are headed A, B, C and on, so the table always has a
        // header line of full width.
        val header = sheet.data.header?.let { padRow(it, width) } ?: columnNames(width)
        val rows = sheet.data.rows.map { padRow(it, width) }
        // The trailing newline is trimmed so the dropped-rows note and the sheet separator control
        // the spacing.
        val table = MarkdownTableBuilder.toMarkdownTable(header, rows).trimEnd('\n')
        val dropped = sheet.data.droppedRows
        if (dropped == 0) return "$title\n\n$table"
        return "$title\n\n$table\n\n${moreRowsNote(dropped)}"
    }

    /**
     * The note that one or more rows were cut from a sheet, with its own message for a single row.
     */
    private fun moreRowsNote(dropped: Int) =
        if (dropped ==
            1
        ) {
            ConverterFactory.message("oneMoreRow.text")
        } else {
            ConverterFactory.message("moreRows.text", dropped.toString())
        }

    private fun columnNames(size: Int) = (0 until size).map(CellReference::convertNumToColString)

    private fun padRow(
        row: List<String>,
        size: Int,
    ) = (0 until size).map { row.getOrNull(it).orEmpty() }

    // A `.xlsx` streams each sheet through the SAX reader; the shared-strings table maps a
    // cell's string index to its text.
    private fun readXlsxSheets(path: Path): List<NamedSheet> {
        OPCPackage.open(path.toFile(), PackageAccess.READ).use { opcPackage ->
            val strings = ReadOnlySharedStringsTable(opcPackage)
            val reader = XSSFReader(opcPackage)
            val styles = reader.stylesTable ?: org.apache.poi.xssf.model.StylesTable() // a workbook without a styles part gets the default styles
            val hidden = findHiddenSheets(reader)
            // The cast is needed to reach sheetName, which is read inside the loop for the stream
            // just returned by next().
            val sheets = reader.sheetsData as XSSFReader.SheetIterator
            val result = mutableListOf<NamedSheet>()
            while (sheets.hasNext()) {
                sheets.next().use { stream ->
                    val name = sheets.sheetName
                    // A sheet still has its stream opened and closed when skipped, so the iterator
                    // moves on to the next one either way.
                    if (includeHidden || name !in hidden) {
                        result.add(NamedSheet(name, parseXlsxSheet(styles, strings, stream)))
                    }
                }
            }
            return result
        }
    }

    /** The names of the sheets the workbook marks hidden, read from its workbook part. */
    private fun findHiddenSheets(reader: XSSFReader): Set<String> {
        val hidden = mutableSetOf<String>()
        reader.workbookData.use { stream ->
            val saxReader = XMLHelper.newXMLReader()
            saxReader.contentHandler = HiddenSheetHandler(hidden)
            saxReader.parse(InputSource(stream))
        }
        return hidden
    }

    /** Reads one streamed sheet's rows up to the cap, counting any past it. */
    private fun parseXlsxSheet(styles: Styles, strings: SharedStrings, stream: InputStream): SheetData {
        val data = SheetData(rowCap)
        val rowHandler = SheetRowHandler(data, this)
        val saxReader = XMLHelper.newXMLReader()
        saxReader.contentHandler =
            XSSFSheetXMLHandler(styles, null, strings, rowHandler, DataFormatter(Locale.ROOT), false)
        saxReader.parse(InputSource(stream))
        return data
    }

    private fun readXlsSheets(path: Path): List<NamedSheet> {
        Files.newInputStream(path).use { stream ->
            WorkbookFactory.create(stream).use { workbook ->
                val sheets = mutableListOf<NamedSheet>()
                for (index in 0 until workbook.numberOfSheets) {
                    // Both hidden and very-hidden sheets count as hidden, matching hiddenStates on
                    // the `.xlsx` side.
                    val hidden = workbook.isSheetHidden(index) || workbook.isSheetVeryHidden(index)
                    if (includeHidden || !hidden) {
                        sheets.add(NamedSheet(workbook.getSheetName(index), readXlsSheet(workbook.getSheetAt(index))))
                    }
                }
                return sheets
            }
        }
    }

    /**
     * Reads the rows of a sheet up to the cap, counting any past it. Of a merged range only the
     * top-left anchor cell is kept; the other cells of the range are skipped.
     */
    private fun readXlsSheet(sheet: Sheet): SheetData {
        val data = SheetData(rowCap)
        // Locale.ROOT keeps the number and date text the same whatever the default locale of the
        // machine.
        val formatter = DataFormatter(Locale.ROOT)
        val merged = sheet.mergedRegions
        for (row in sheet) {
            val cells = sortedMapOf<Int, String>()
            for (cell in row) {
                // A merged range's text sits in its anchor, so the other cells of the range are
                // left out and the row keeps only the anchor's column.
                if (!isMergedSubordinate(merged, cell)) cells[cell.columnIndex] = cellText(cell, formatter)
            }
            data.addRow(rowToList(cells))
        }
        return data
    }

    /**
     * Check if the [cell] is a part of a [CellRangeAddress] in any of the [merged] [List] and
     * is not the anchor for that range, the anchor being the range's top-left cell.
     */
    private fun isMergedSubordinate(
        merged: List<CellRangeAddress>,
        cell: Cell,
    ) = merged.any { address ->
        address.isInRange(cell.rowIndex, cell.columnIndex) &&
            (address.firstRow != cell.rowIndex || address.firstColumn != cell.columnIndex)
    }

    /**
     * The text of a cell: a formula cell shows its cached result, any other cell the formatter's text.
     *
     * @param cell to get the value of.
     * @param formatter used to format the cell's values as text.
     *
     * @return the cell's value as a [String], or a blank for a formula result of an unrepresented
     *   type.
     */
    private fun cellText(
        cell: Cell,
        formatter: DataFormatter,
    ): String {
        if (cell.cellType != CellType.FORMULA) return formatter.formatCellValue(cell)
        // The cached result is formatted rather than the formula text, so the output shows what
        // the sheet last computed without evaluating anything.
        return when (cell.cachedFormulaResultType) {
            CellType.NUMERIC ->
                formatter.formatRawCellContents(
                    cell.numericCellValue,
                    cell.cellStyle.dataFormat.toInt(),
                    cell.cellStyle.dataFormatString,
                )
            CellType.STRING -> cell.richStringCellValue.string
            // A boolean is upper-cased to TRUE or FALSE, the way a non-formula boolean cell is
            // shown by the formatter.
            CellType.BOOLEAN -> cell.booleanCellValue.toString().uppercase(Locale.ROOT)
            else -> ""
        }
    }

    internal fun rowToList(cells: Map<Int, String>): List<String> {
        // Only keys whose text is non-blank set the width, so trailing blank cells are dropped:
        // cells {0:"a", 1:"", 3:" "} give width 1 and the list ["a"]; a row with no non-blank cell
        // becomes empty and SheetData counts it as blank.
        val width = cells.keys.filter { cells[it].orEmpty().isNotBlank() }.maxOrNull()?.plus(1) ?: return emptyList()
        return (0 until width).map { cells[it] ?: "" }
    }

    companion object {
        /** The `state` values that keep a sheet out of the default view. */
        internal val hiddenStates = setOf("hidden", "veryHidden")
    }
}
