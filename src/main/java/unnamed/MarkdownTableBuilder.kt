/*
 * Builds a pipe-delimited Markdown table from a header list and string rows, escaping every cell
 * through EscapeChars and padding short rows with empty cells.
 */
package unnamed

import com.alravia.dbschema.sys.action.EscapeChars

object MarkdownTableBuilder {

    internal fun toMarkdownTable(headers: List<String>, rows: List<List<String>>): String {
        // Width is the longest of headers and rows: 2 headers with rows of 3 and 1 cells gives 3
        // columns, and no headers with no rows returns an empty string.
        val colCount = maxOf(headers.size, rows.maxOfOrNull { it.size } ?: 0)
        if (colCount == 0) return ""
        val sb = StringBuilder()
        sb.append(formatRow(headers, colCount))
        sb.append("|").append("---|".repeat(colCount)).append("\n")
        for (row in rows) sb.append(formatRow(row, colCount))
        return sb.toString()
    }

    private fun formatRow(cells: List<String>, colCount: Int): String {
        val sb = StringBuilder("|")
        for (i in 0 until colCount) {
            sb.append(" ")
            val cell = cells.getOrElse(i) { "" }
            sb.append(EscapeChars.forMDWithNewLines(cell)).append(" |")
        }
        sb.append("\n")
        return sb.toString()
    }
}
