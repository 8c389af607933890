/*
 * Renders a JDBC result set as plain text with right-aligned, fixed-width columns. It also holds
 * helpers for checking the floating license and for sending an HTTP reply. formatTable reads every
 * row into memory before writing anything. This is needed because a column's width is the longest
 * of its header and its values.
 */
package unnamed

import com.sun.net.httpserver.HttpExchange
import java.nio.charset.StandardCharsets
import java.sql.ResultSet
import kotlin.math.max

object TableFormatter {

    fun formatTable(rs: ResultSet, flsOutput: StringBuilder) {
        val columnNames = arrayOfNulls<String>(rs.metaData.columnCount)
        val columnWidths = IntArray(columnNames.size)
        for (i in columnNames.indices) {
            columnNames[i] = rs.metaData.getColumnName(i + 1)
            columnWidths[i] = columnNames[i]?.length ?: 0
        }

        val rows: MutableList<Array<String?>> = ArrayList()
        while (rs.next()) {
            val row = arrayOfNulls<String>(columnNames.size)
            for (i in columnNames.indices) {
                row[i] = rs.getString(i + 1)
                // The width grows to fit the longest value. For example, header "ID" with values
                // "7" and "123" gives width 3.
                columnWidths[i] = max(columnWidths[i].toDouble(), (row[i]?.length ?: 0).toDouble()).toInt()
            }
            rows.add(row)
        }

        // write header
        for (i in columnNames.indices) {
            // The format has no minus flag, so text is padded on the left: "ID" in width 3 becomes
            // " ID".
            flsOutput.append(String.format("%" + columnWidths[i] + "s", columnNames[i]))
            flsOutput.append(" ")
        }
        flsOutput.append("\n")

        // write header separator
        for (i in columnNames.indices) {
            flsOutput.append("=".repeat(columnWidths[i]))
            flsOutput.append(" ")
        }
        flsOutput.append("\n")

        // write rows
        for (row in rows) {
            for (i in columnNames.indices) {
                flsOutput.append(String.format("%" + columnWidths[i] + "s", row[i]))
                flsOutput.append(" ")
            }
            flsOutput.append("\n")
        }
    }

    /**
     * Returns false both when no key is loaded and when the loaded key is not a floating one.
     */
    fun hasLicense(): Boolean =
        LicenseFacade.licenseKey?.let { it is FloatingLicenseKey } ?: false

    private fun getLicense(): LicenseEdition =
        (LicenseFacade.licenseKey as? FloatingLicenseKey)?.edition
            ?: throw IllegalStateException("No floating license loaded on the server; this should not happen.")

    private fun sendResponse(exchange: HttpExchange, status: Int, response: String) {
        val bytes = response.toByteArray(StandardCharsets.UTF_8)
        // The content length is the UTF-8 byte count, not the character count, so "é" counts as 2.
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        // use closes the response body after writing, which ends the exchange.
        exchange.responseBody.use { os -> os.write(bytes) }
    }
}
