/*
 * Reads a column value and, in read mode 0, first feeds the row's first-column text to the catalog
 * as a report, then delegates to the base reader.
 */
package unnamed

import com.alravia.dbschema.schema.ValueType

import java.io.ByteArrayInputStream
import java.io.InputStream
import java.sql.ResultSet

class SqlServerStreamReader(private val catalog: MicrosoftSqlBaseDbms) : ExportTask() {

    override fun readValue(name: String, rs: ResultSet, column: ResultColumn2): Any? {
        var inputStream: InputStream? = null
        if (column.readMode() == 0) {
            // CLOB columns are read as an ASCII stream; other types go through getString and UTF-8
            // bytes, and null or blank text produces no report.
            if (column.valueType() === ValueType.CLOB) {
                inputStream = rs.getAsciiStream(1)
            } else {
                val content: String? = rs.getString(1)
                if (content != null && !content.isBlank()) {
                    val contentStream: ByteArray = content.toByteArray(Charsets.UTF_8)
                    inputStream = ByteArrayInputStream(contentStream)
                }
            }
            if (inputStream != null) {
                catalog.applyReport(ReportBuilder(inputStream).build())
            }
        }
        // The base read runs in every mode and is called with a fixed label instead of the given
        // name.
        return super.readValue("SqlServer", rs, column)
    }
}
