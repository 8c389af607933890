/*
 * Renders a DiffReport as one Markdown document. writeReport drives a fixed order: the title and
 * the two side headings, the summary table built from groupTotals, one section per group from
 * UnitGrouper, then an optional script block. Values in cells and headings go through escapeCell,
 * code values go through inlineCode, and longer text goes into fenced blocks whose fence is longer
 * than any backtick run inside it. This keeps pipes, line breaks and backticks in values from
 * breaking the Markdown around them.
 */
package unnamed

import com.alravia.dbschema.dbms.sync.report.ChangeKind
import com.alravia.dbschema.diagram.model.AbstractUnit
import java.io.Writer
import kotlin.math.max

class MarkdownReportWriter {
    /**
     * Writes the report as a Markdown document.
     */
    fun writeReport(report: DiffReport, writer: Writer) {
        // The whole document is built in memory, so the writer gets a single write call followed
        // by a flush.
        val builder = StringBuilder()
        builder.append("# ").append(escapeCell(report.title)).append("\n\n")
        builder.append(ReportLabels.formatText("fromTo", formatTotalHeading(report.left), formatTotalHeading(report.right)))
            .append('\n')
        builder.append(ReportLabels.formatText("exported", report.date.toString(), report.subtitle)).append("\n\n")

        appendSummaryTable(builder, report)

        if (report.changes.isEmpty()) builder.append(ReportLabels.formatText("noChanges")).append("\n\n")

        for (group in UnitGrouper.groupByUnit(report)) {
            builder.append("## ").append(formatUnitName(group.schema)).append("\n\n")
            for (section in group.objects) {
                appendObjectSection(builder, section)
            }
        }

        val script = report.script
        if (script != null) {
            builder.append("## ").append(escapeCell(ReportLabels.formatText("script"))).append("\n\n")
            appendCodeBlock(builder, script)
        }


        writer.write(builder.toString())
        writer.flush()
    }

    private fun formatTotalHeading(totals: ObjectTotals): String {
        val detail = totals.detail
        val heading = "**" + escapeCell(totals.name) + "**"
        return if (detail == null) heading else "$heading (${inlineCode(detail)})"
    }

    private fun appendSummaryTable(builder: StringBuilder, report: DiffReport) {
        val totals = listOf(report.left, report.right)
        val headers = listOf(ReportLabels.formatText("kind")) +
                totals.map { ReportLabels.formatText("totalOn", it.name) } +
                ChangeKind.entries.map { ReportLabels.changeKindText(it) }
        appendRow(builder, headers.map { escapeCell(it) })
        // The separator row is sized from headers, so its column count always matches the header
        // row; for example, one kind column, two side columns and three change kinds give "---"
        // followed by five "--:" cells. The kind column keeps default alignment and the count
        // columns are right-aligned.
        appendRow(builder, listOf("---") + List(headers.size - 1) { "--:" })
        for (row in groupTotals(report)) {
            // The side total cells are empty for rows without a total kind, and also when that
            // side has no count for the kind. Change-kind cells default to 0 instead.
            val cells = totals.map { side -> row.kind?.let { side.counts[it]?.toString() } ?: "" } +
                    ChangeKind.entries.map { (row.counts[it] ?: 0).toString() }
            appendRow(builder, listOf(escapeCell(ReportLabels.totalText(row))) + cells)
        }
        builder.append('\n')
    }

    private fun appendObjectSection(builder: StringBuilder, section: ObjectChanges) {
        builder.append("### ").append(escapeCell(section.name))
        section.headline?.let { builder.append(" — ").append(ReportLabels.changeKindText(it.kind)) }
        builder.append("\n\n")

        val columns = section.columns
        if (columns.isNotEmpty()) {
            builder.append(escapeCell(ReportLabels.formatText("columns"))).append("\n\n")
            for (column in columns) {
                builder.append("- ").append(escapeCell(column.name)).append(' ')
                    .append(inlineCode(ColumnFormatter.format(column))).append('\n')
            }
            builder.append('\n')
        }

        section.definition?.let { definition ->
            builder.append(escapeCell(ReportLabels.formatText("property.definition"))).append(":\n\n")
            appendCodeBlock(builder, definition)
        }

        // Columns and the definition are still written for a section with no items, but the change
        // table and its header are skipped.
        if (section.items.isEmpty()) return
        appendRow(builder, listOf("change", "item", "property", "before", "after").map { escapeCell(ReportLabels.formatText(it)) })
        appendRow(builder, List(5) { "---" })
        for (item in section.items) {
            // A multi-line value gets a "seeBelow" placeholder in both cells, and its full text is
            // written by the loop after the table.
            val values: List<String> = if (item.isMultiLine) {
                // Multi-line values cannot take place in a table cell.
                List(2) { escapeCell(ReportLabels.formatText("seeBelow")) }
            } else {
                listOf(item.before, item.after).map { formatDiffValue(item, it) }
            }
            val cells = listOf(
                escapeCell(ReportLabels.changeKindText(item.kind)),
                escapeCell(item.unit.symbolicName + " " + item.unit.name),
                escapeCell(ReportLabels.propertyText(item))
            )
            appendRow(builder, cells + values)
        }
        builder.append('\n')
        // A second pass over the same items, in the same order, writes each multi-line item's
        // before and after values as code blocks. A null value leaves its label with nothing under
        // it.
        for (item in section.items.filter { it.isMultiLine }) {
            builder.append("**").append(escapeCell(item.unit.symbolicName + " " + item.unit.name)).append(", ")
                .append(escapeCell(ReportLabels.propertyText(item))).append("**\n\n")
            val pairs = listOf(ReportLabels.formatText("before") to item.before, ReportLabels.formatText("after") to item.after)
            for ((label, value) in pairs) {
                builder.append(escapeCell(label)).append(":\n\n")
                if (value != null) appendCodeBlock(builder, value)
            }
        }
    }

    private fun formatDiffValue(item: ChangeItem, s: String?): String {
        // A null value gives an empty cell. Comment and tag values are shown as escaped text,
        // while every other property is shown as inline code.
        return if (s == null) "" else if (isNoteProperty(item.property)) escapeCell(s) else inlineCode(s)
    }

    private fun formatUnitName(unit: AbstractUnit?): String {
        if (unit == null) return escapeCell(ReportLabels.formatText("otherObjects"))
        return escapeCell(unit.symbolicName + " " + unit.name)
    }

    private fun appendRow(builder: StringBuilder, cells: List<String>) {
        builder.append("| ").append(cells.joinToString(" | ")).append(" |\n")
    }

    /** In case of normal text values, the pipe character must be escaped. Also we must not allow rendered HTML. */
    private fun escapeCell(s: String): String {
        // Line breaks, either LF or CRLF, become single spaces because a table row must stay on
        // one line; for example, "a|b\nc" becomes "a\|b c".
        return lineBreak.replace(s.replace("|", "\\|").replace("<", "&lt;"), " ")
    }

    private fun inlineCode(s: String): String {
        // The fence is one backtick longer than the longest run inside the value, so "x``y" is
        // wrapped in three backticks. The padding space keeps a leading or trailing backtick from
        // joining the fence.
        val fence = "`".repeat(longestBacktickRun(s) + 1)
        val padding = if (s.startsWith('`') || s.endsWith('`')) " " else ""
        return "$fence$padding${lineBreak.replace(s.replace("|", "\\|"), " ")}$padding$fence"
    }

    private fun appendCodeBlock(builder: StringBuilder, s: String) {
        // A fence has at least three backticks and grows past any longer run inside the value, so
        // a run of five gives six. trimEnd drops trailing blank lines so the closing fence follows
        // the last line directly.
        val fence = "`".repeat(max(3, longestBacktickRun(s) + 1))
        // A blank line after the block separates it from what follows.
        builder.append(fence).append("sql\n").append(s.trimEnd()).append('\n').append(fence).append("\n\n")
    }

    /** The longest run of backticks in a value decides how long the code span delimiter is */
    private fun longestBacktickRun(s: String): Int {
        return backticks.findAll(s).map { it.value.length }.maxOrNull() ?: 0
    }

    private companion object {
        private val lineBreak = Regex("\\r?\\n")
        private val backticks = Regex("`+")
    }
}
