/*
 * Collects one row's cells between startRow and endRow, then renders them in one of three ways: as
 * cells of a POI sheet row, as a line of CSV or Markdown text, or as an SQL insert, a JSON object
 * or an XML row element. The constructor picks a workbook or a buffered text writer, never both,
 * and the init block writes the JSON or XML opening before any row. The header flag that the
 * header and separator cells set makes SQL, JSON and XML skip that row. close writes the matching
 * closing text and releases the output, so it must come last.
 */
package unnamed

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.Writer
import org.apache.poi.hssf.usermodel.HSSFWorkbook
import org.apache.poi.ss.usermodel.Row
import org.apache.poi.ss.usermodel.Workbook
import org.apache.poi.xssf.usermodel.XSSFWorkbook

/**
 * Writes result rows to [file] in [format], a row at a time: [startRow], a cell per column, [endRow]. Text formats are
 * written as the rows come; Excel workbooks are kept in memory and written on [close].
 */
class ResultWriter(val format: ExportFormat, private val file: File) : AutoCloseable {
    /**
     * Only the two Excel formats get a workbook; every other format leaves it null and writes
     * through out instead.
     */
    private val workbook: Workbook? = when (format) {
        ExportFormat.Excel2003 -> HSSFWorkbook()
        ExportFormat.Excel2007 -> XSSFWorkbook()
        else -> null
    }
    private val out: Writer? = if (workbook == null) file.bufferedWriter() else null
    private val sheet = workbook?.createSheet("Result")
    private var sheetRow: Row? = null
    private val cells = mutableListOf<Pair<String, Any?>>()
    private var header = false
    private var dataRows = 0

    init {
        when (format) {
            ExportFormat.JSON -> out!!.write("[")
            ExportFormat.XML -> out!!.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<result>\n")
            else -> Unit
        }
    }

    fun startRow() {
        cells.clear()
        header = false
        // The new row's index is the count of rows made so far, so after three rows the next one
        // is row 3; for text formats sheetRow stays null.
        sheetRow = sheet?.createRow(sheet.physicalNumberOfRows)
    }

    fun writeHeaderCell(name: String) {
        header = true
        cells.add(name to name)
    }

    /** A cell of the Markdown row that parts the header from the data. */
    fun writeSeparatorCell(name: String) {
        header = true
        cells.add(name to "---")
    }

    fun writeDataCell(name: String, value: Any?) {
        cells.add(name to value)
    }

    @Throws(IOException::class)
    fun endRow() {
        val row = sheetRow
        if (row != null) {
            // Excel rows, header rows included, become cells in column order and return here, so
            // dataRows is not counted for them.
            cells.forEachIndexed { i, (_, value) -> setCell(row, i, value) }
            return
        }
        val w = out!!
        when (format) {
            ExportFormat.CSVComma, ExportFormat.CSVTab, ExportFormat.CSVPipe ->
                w.write(cells.joinToString(format.separator) { csvText(it.second) } + "\n")
            ExportFormat.MD ->
                w.write("| " + cells.joinToString(" | ") { text(it.second).replace("|", "\\|").replace("\n", " ") } + " |\n")
            // A header row writes nothing here, so the column names appear only in each insert.
            ExportFormat.SQL -> if (!header) {
                // The table name is the file name without its extension, so orders.sql gives
                // INSERT INTO orders.
                w.write("INSERT INTO ${file.nameWithoutExtension} (${cells.joinToString(format.separator) { it.first }}) " +
                    "VALUES (${cells.joinToString(format.separator) { sqlLiteral(it.second) }});\n")
            }
            ExportFormat.JSON -> if (!header) {
                // Every object but the first is preceded by a comma, which keeps the array valid
                // whatever the row count.
                w.write(if (dataRows == 0) "\n  {" else ",\n  {")
                w.write(cells.joinToString(", ") { "${jsonString(it.first)}: ${jsonValue(it.second)}" } + "}")
            }
            ExportFormat.XML -> if (!header) {
                w.write("  <row>\n")
                cells.forEach { (name, value) ->
                    if (value == null) w.write("    <column name=\"${XmlWriter.escape(name, true)}\"/>\n")
                    else w.write("    <column name=\"${XmlWriter.escape(name, true)}\">${XmlWriter.escape(text(value), false)}</column>\n")
                }
                w.write("  </row>\n")
            }
            else -> Unit
        }
        // Header rows never count, so dataRows is the number of data rows written.
        if (!header) dataRows++
    }

    @Throws(IOException::class)
    override fun close() {
        val wb = workbook
        if (wb != null) {
            // Excel output reaches the file only here; if close is never called, the file stays
            // unwritten.
            FileOutputStream(file).use { wb.write(it) }
            wb.close()
            return
        }
        out!!.use {
            when (format) {
                // With no data rows, the file is "[]" followed by a newline; otherwise the closing
                // bracket goes on a line of its own.
                ExportFormat.JSON -> it.write(if (dataRows == 0) "]\n" else "\n]\n")
                ExportFormat.XML -> it.write("</result>\n")
                else -> Unit
            }
        }
    }

    private fun setCell(row: Row, i: Int, value: Any?) {
        val cell = row.createCell(i)
        when (value) {
            // Numbers are stored as doubles and booleans as booleans; any other non-null value is
            // stored as its string.
            null -> cell.setBlank()
            is Number -> cell.setCellValue(value.toDouble())
            is Boolean -> cell.setCellValue(value)
            else -> cell.setCellValue(text(value))
        }
    }

    private fun text(value: Any?): String = value?.toString() ?: ""

    /** A value quoted when it holds the separator, a quote or a line break. */
    private fun csvText(value: Any?): String {
        val s = text(value)
        return if (s.contains(format.separator) || s.contains('"') || s.contains('\n') || s.contains('\r'))
            "\"" + s.replace("\"", "\"\"") + "\"" else s
    }

    private fun sqlLiteral(value: Any?): String = when (value) {
        null -> "NULL"
        is Number, is Boolean -> value.toString()
        else -> "'" + value.toString().replace("'", "''") + "'"
    }

    private fun jsonValue(value: Any?): String = when (value) {
        null -> "null"
        is Number, is Boolean -> value.toString()
        else -> jsonString(value.toString())
    }

    private fun jsonString(s: String): String = buildString {
        append('"')
        for (c in s) when {
            c == '"' -> append("\\\"")
            c == '\\' -> append("\\\\")
            c == '\n' -> append("\\n")
            c == '\r' -> append("\\r")
            c == '\t' -> append("\\t")
            c < ' ' -> append(String.format("\\u%04x", c.code))
            else -> append(c)
        }
        append('"')
    }
}
