/*
 * Streams one worksheet of an .xlsx file through POI's SAX event parser and hands each non-blank
 * row to every consumer as a map from column name to formatted text. parse walks the sheets in
 * order and parses only the one at sheetIndex, registering this object as the contents handler.
 * POI then calls startRow, cell for each present cell, and endRow. With hasHeader set, the first
 * row that has a cell supplies the column names; other columns are named by letters. A stop
 * request is raised as a LightweightException from startRow and caught in parse.
 */
package unnamed

import com.alravia.dbschema.loader.engine.AbstractLoader
import java.io.File
import java.io.IOException
import java.io.InputStream
import javax.xml.parsers.ParserConfigurationException
import org.apache.poi.openxml4j.opc.OPCPackage
import org.apache.poi.openxml4j.opc.PackageAccess
import org.apache.poi.ss.usermodel.DataFormatter
import org.apache.poi.ss.util.CellReference
import org.apache.poi.util.XMLHelper
import org.apache.poi.xssf.eventusermodel.ReadOnlySharedStringsTable
import org.apache.poi.xssf.eventusermodel.XSSFReader
import org.apache.poi.xssf.eventusermodel.XSSFSheetXMLHandler
import org.apache.poi.xssf.eventusermodel.XSSFSheetXMLHandler.SheetContentsHandler
import org.apache.poi.xssf.model.SharedStrings
import org.apache.poi.xssf.model.Styles
import org.apache.poi.xssf.usermodel.XSSFComment
import org.xml.sax.InputSource
import org.xml.sax.SAXException

internal class XlsxLoader(
    private val file: File,
    private val hasHeader: Boolean,
    sheetIndex: Int
) : AbstractLoader(), SheetContentsHandler {
    /**
     * Negative sheet indices are clamped to the first sheet.
     */
    private val sheetIndex = maxOf(0, sheetIndex)
    private var currentRow = -1
    /**
     * Stays -1 until the first cell arrives with hasHeader set; from then on that row number marks
     * the header row.
     */
    private var headerRowIndex = -1
    /**
     * Maps a column index to its unique header name and is filled only while the header row is
     * read.
     */
    private val headerNames = LinkedHashMap<Int, String>()
    private val rowValues = LinkedHashMap<String, String>()

    fun getSheetNames(): List<String> {
        OPCPackage.open(file, PackageAccess.READ).use { opcPackage ->
            val xssfReader = XSSFReader(opcPackage)
            val iter = xssfReader.sheetsData
            val sheetIter = iter as XSSFReader.SheetIterator
            // Each sheet stream is closed as soon as it is yielded; sheetName then reports the
            // name of the sheet the iterator has just returned.
            return sheetIter.asSequence()
                .onEach { it.close() }
                .map { sheetIter.sheetName }
                .toList()
        }
    }

    override fun firstLineIsHeader(): Boolean = hasHeader

    override fun parse() {
        // Counts sheets in iteration order so they can be matched against sheetIndex.
        var currentIndex = 0
        OPCPackage.open(file, PackageAccess.READ).use { opcPackage ->
            val strings = ReadOnlySharedStringsTable(opcPackage)
            val xssfReader = XSSFReader(opcPackage)
            val stylesTable = xssfReader.stylesTable
            val iter = xssfReader.sheetsData
            val sheetIter = iter as XSSFReader.SheetIterator
            try {
                sheetIter.forEach { sheet ->
                    sheet.use {
                        if (currentIndex == sheetIndex) {
                            // The SAX parse runs synchronously, so all row callbacks finish before
                            // the next sheet is visited.
                            parseSheet(stylesTable, strings, this@XlsxLoader, it)
                        }
                    }
                    currentIndex++
                }
            } catch (stopped: LightweightException) {
                // Thrown from startRow once the loader has been asked to stop.
            }
        }
    }

    /**
     * Does nothing when the handler or the stream is null; parser setup, SAX and I/O failures are
     * wrapped in RuntimeException.
     */
    fun parseSheet(styles: Styles?, strings: SharedStrings?, sheetHandler: SheetContentsHandler?, sheetInputStream: InputStream?) {
        if (sheetHandler != null && sheetInputStream != null) {
            val formatter = DataFormatter()
            val sheetSource = InputSource(sheetInputStream)
            try {
                val sheetParser = XMLHelper.newXMLReader()
                // The false argument asks for cached formula results rather than formula text, and
                // no comments table is passed.
                sheetParser.contentHandler = XSSFSheetXMLHandler(
                    styles, null, strings, sheetHandler, formatter, false
                )
                sheetParser.parse(sheetSource)
            } catch (e: ParserConfigurationException) {
                throw RuntimeException("SAX parser appears to be broken: " + e.message, e)
            } catch (e: SAXException) {
                throw RuntimeException("SAX parsing failed: " + e.message, e)
            } catch (e: IOException) {
                throw RuntimeException("I/O error while parsing sheet: " + e.message, e)
            }
        }
    }

    override fun startRow(rowNum: Int) {
        // Throwing here unwinds the SAX parse, and parse swallows the exception, so a stop ends
        // the load quietly.
        if (shouldStop()) throw LightweightException()
        currentRow = rowNum
    }

    override fun endRow(rowNum: Int) {
        // Rows whose values are all blank are skipped, as is the header row, since it only fills
        // headerNames and leaves this map empty.
        if (!rowValues.areAllValuesBlank()) {
            for (consumer in consumers) {
                consumer.consumeRecord(rowValues as Map<String, Any>)
            }
        }
        // Clearing here keeps the cells of one row from leaking into the next.
        rowValues.clear()
    }

    override fun cell(cellReference: String, formattedValue: String, comment: XSSFComment?) {
        val colIndex = CellReference(cellReference).col.toInt()

        // The row holding the first cell seen becomes the header row.
        if (hasHeader && headerRowIndex == -1) {
            headerRowIndex = currentRow
        }

        if (currentRow == headerRowIndex) {
            val headerName = if (formattedValue.isBlank()) ColumnLetters.toColumnLetters(colIndex) else formattedValue
            // Blank header cells take the column letters, so index 2 becomes C, and a repeated
            // name gets a suffix such as _2.
            headerNames[colIndex] = headerNames.values.makeUniqueName(headerName)
        } else {
            // Columns without a header, and every column when hasHeader is false, are keyed by
            // letters such as A or AB.
            val name = headerNames[colIndex] ?: ColumnLetters.toColumnLetters(colIndex)
            rowValues[name] = formattedValue
        }
    }
}
