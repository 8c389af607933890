/*
 * Streams a CSV file row by row into every registered consumer as a map from column name to text.
 * parse opens the file in the given charset and picks a named or an index-based record handler
 * according to hasHeader. It reads the delimiter and quote from the current dialect, so setDialect
 * only affects later parse calls. Header names are de-duplicated once and reused for all rows,
 * while headerless rows use col_0, col_1 and so on; parse errors are rethrown with the file and
 * dialect attached.
 */
package unnamed

import com.alravia.dbschema.loader.engine.AbstractLoader
import de.siegmar.fastcsv.reader.AbstractInternalCsvCallbackHandler
import de.siegmar.fastcsv.reader.CommentStrategy
import de.siegmar.fastcsv.reader.CsvParseException
import de.siegmar.fastcsv.reader.CsvReader
import de.siegmar.fastcsv.reader.CsvRecord
import de.siegmar.fastcsv.reader.CsvRecordHandler
import de.siegmar.fastcsv.reader.NamedCsvRecord
import de.siegmar.fastcsv.reader.NamedCsvRecordHandler
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader

internal class CsvLoader(
    private val hasHeader: Boolean,
    private var dialect: CsvDialect,
    private val file: File,
    private val charsetName: String
) : AbstractLoader() {

    fun setDialect(dialect: CsvDialect) {
        this.dialect = dialect
    }

    override fun firstLineIsHeader() = hasHeader

    override fun parse() {
        BufferedReader(InputStreamReader(FileInputStream(file), charsetName)).use { reader ->
            val callbackHandler: AbstractInternalCsvCallbackHandler<out CsvRecord> = if (hasHeader) {
                // Duplicate header names are accepted here because buildUniqueHeaders renames them
                // afterwards.
                NamedCsvRecordHandler.builder().allowDuplicateHeaderFields(true).build()
            } else {
                CsvRecordHandler.builder().build()
            }

            val csvReader = CsvReader.builder()
                .fieldSeparator(dialect.delimiter)
                .quoteCharacter(dialect.quote)
                .commentStrategy(CommentStrategy.NONE)
                .skipEmptyLines(true)
                .allowExtraFields(false)
                .allowMissingFields(false)
                .allowExtraCharsAfterClosingQuote(false)
                .detectBomHeader(true)
                .build(callbackHandler, reader)

            var headers: List<String>? = null

            val iterator = csvReader.iterator()
            try {
                // shouldStop is checked before each record, so a stop request ends the load after
                // the current row without raising an error.
                while (iterator.hasNext() && !shouldStop()) {
                    val record = iterator.next()
                    val rowValues = LinkedHashMap<String, String>()

                    if (record is NamedCsvRecord) {
                        if (headers == null) {
                            // Computed only once, from the first named record, then reused for
                            // every later row.
                            headers = buildUniqueHeaders(record.header)
                        }
                        for (i in 0 until record.fields.size) {
                            // Fields beyond the header count are skipped; after buildUniqueHeaders
                            // no header name is null.
                            if (i < (headers?.size ?: 0)) {
                                val headerName = headers?.get(i)
                                if (headerName != null) {
                                    rowValues[headerName] = record.getField(i)
                                }
                            }
                        }
                    } else {
                        for (i in 0 until record.fields.size) {
                            rowValues["col_$i"] = record.getField(i)
                        }
                    }

                    for (consumer in consumers) {
                        // A fresh map is built for each row, and that same instance is handed to
                        // every consumer.
                        consumer.consumeRecord(rowValues as Map<String, Any>)
                    }
                }
            } catch (e: CsvParseException) {
                // Only parse errors are rewrapped; I/O errors from opening or reading the file
                // propagate unchanged.
                throw CsvLoadException(file, dialect, e)
            }
        }
    }

    private fun buildUniqueHeaders(fieldNames: List<String>): List<String> {
        val uniqueNames = ArrayList<String>(fieldNames.size)
        fieldNames.forEachIndexed { index, name ->
            val nonNullName = if (name.isBlank()) "col_$index" else name
            uniqueNames.add(uniqueNames.makeUniqueName(nonNullName))
        }
        return uniqueNames
    }
}
