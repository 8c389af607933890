/*
 * Renders a diff report as HTML by splicing a generated body into a classpath template.
 * writeReport writes the template text before the $body marker with $title filled in, then the
 * body from buildHtml, then the text after the marker. The body holds, in order: the heading and
 * subtitle, a card with both sides, a summary table, then either filter chips with changes grouped
 * by schema and object or a no-changes note, and finally the optional script. Report and label
 * texts are HTML4-escaped, while enum names and numbers go in as they are.
 */
package unnamed

import com.alravia.dbschema.dbms.sync.engine.diffs.ReportedProperty
import com.alravia.dbschema.dbms.sync.report.ChangeKind
import com.alravia.dbschema.diagram.model.AbstractUnit
import org.apache.commons.text.StringEscapeUtils
import java.io.Writer

/**
 * Renders a [DiffReport] as an HTML page based on the `sync-report.html` template.
 */
class HtmlReportWriter {

    fun writeReport(report: DiffReport, writer: Writer) {
        // The template is read again on each call. It must contain $body, because substringBefore
        // and substringAfter return the whole text when the marker is missing, and the template
        // would then be written on both sides of the body.
        val template = templates.readResourceText("sync-report.html")
        // $title is replaced only in the part before the marker, so a $title after $body stays as
        // written.
        writer.write(template.substringBefore("\$body").replace("\$title", escapeHtml(report.title)))
        val html = buildHtml(report)
        writer.write(html)
        writer.write(template.substringAfter("\$body"))
        // Flushes without closing, so the caller still owns the writer.
        writer.flush()
    }

    private fun buildHtml(f: DiffReport): String {
        val sb = StringBuilder()
        sb.append("<h1>").append(escapeHtml(f.title)).append("</h1>\n")
        // LocalDate.toString gives the ISO year-month-day form.
        sb.append("<p class=\"sub\">").append(escapeHtml(ReportLabels.formatText("subtitle", f.date.toString(), f.subtitle))).append("</p>\n")

        // 1) both sync sides up front
        sb.append("<div class=\"card sides\">\n")
        // Left is labelled as the source and right as the target, so the card reads left to right.
        appendSide(sb, ReportLabels.formatText("from"), f.left)
        sb.append("<div class=\"arrow\" aria-hidden=\"true\">&rarr;</div>\n")
        appendSide(sb, ReportLabels.formatText("to"), f.right)
        sb.append("</div>\n")

        // 2) the numbers: per-side totals plus changes
        appendSummary(sb, f)

        // With no changes, a single note replaces both the chips and the grouped sections. The
        // summary above is still written.
        if (f.changes.isEmpty()) {
            sb.append("<p class=\"empty\">").append(escapeHtml(ReportLabels.formatText("noChanges"))).append("</p>\n")
        } else {
            appendChips(sb, f)
            // Sections appear in the order the groups are returned.
            UnitGrouper.groupByUnit(f).forEach { appendSchema(sb, it) }
        }

        // 3) optional diff script
        f.script?.let {
            // Written whenever a script is present, even an empty one, which gives a heading and
            // an empty pre block.
            sb.append("<h2>").append(escapeHtml(ReportLabels.formatText("script"))).append("</h2>\n")
            sb.append("<pre>").append(escapeHtml(it)).append("</pre>\n")
        }
        return sb.toString()
    }

    private fun appendSide(sb: StringBuilder, label: String, c: ObjectTotals) {
        sb.append("<div class=\"side\"><div class=\"label\">").append(escapeHtml(label)).append("</div>")
        sb.append("<div class=\"name\">").append(escapeHtml(c.name)).append("</div>")
        // The source line is left out when the side has no detail.
        c.detail?.let { sb.append("<div class=\"src\">").append(escapeHtml(it)).append("</div>") }
        sb.append("</div>\n")
    }

    /**
     * The columns are: the row label, the total on each side, then one column per change kind.
     */
    private fun appendSummary(sb: StringBuilder, f: DiffReport) {
        sb.append("<h2>").append(escapeHtml(ReportLabels.formatText("summary"))).append("</h2>\n")
        sb.append("<div class=\"card scroll\"><table>\n<thead><tr>")
        sb.append("<th>").append(escapeHtml(ReportLabels.formatText("kind"))).append("</th>")
        listOf(f.left, f.right).forEach { c ->
            sb.append("<th class=\"num\">").append(escapeHtml(ReportLabels.formatText("totalOn", c.name))).append("</th>")
        }
        // The header and the body cells at 238 both iterate ChangeKind.entries, which keeps the
        // columns aligned.
        ChangeKind.entries.forEach { sb.append("<th class=\"num\">").append(kindFlag(it)).append("</th>") }
        sb.append("</tr></thead>\n<tbody>\n")
        for (row in groupTotals(f)) {
            sb.append("<tr><td>").append(escapeHtml(ReportLabels.totalText(row))).append("</td>")
            // Side totals are looked up by the row's kind. A row without a kind, or a kind missing
            // from that side's counts, leaves the cell empty rather than 0.
            listOf(f.left, f.right).forEach { c ->
                sb.append("<td class=\"num\">").append(row.kind?.let { c.counts[it] }?.toString() ?: "").append("</td>")
            }
            ChangeKind.entries.forEach { kind ->
                val n = row.counts[kind] ?: 0
                // Missing kinds count as zero and get the extra zero class. For example, counts
                // {added=3} give 3 under added and "num zero" cells under every other kind.
                sb.append("<td class=\"").append(if (n == 0) "num zero" else "num").append("\">").append(n).append("</td>")
            }
            sb.append("</tr>\n")
        }
        sb.append("</tbody>\n</table></div>\n")
    }

    private fun appendChips(sb: StringBuilder, f: DiffReport) {
        sb.append("<div class=\"chips\" role=\"group\" aria-label=\"").append(escapeHtml(ReportLabels.formatText("showChanges"))).append("\">\n")
        // Only the all chip starts pressed. Each change has exactly one kind, so the per-kind
        // counts add up to the all count.
        appendChip(sb, "all", ReportLabels.formatText("all"), f.changes.size, true)
        ChangeKind.entries.forEach { kind ->
            appendChip(sb, kind.name, ReportLabels.changeKindText(kind), f.changes.count { it.kind == kind }, false)
        }
        sb.append("</div>\n")
    }

    private fun appendChip(sb: StringBuilder, key: String, label: String, count: Int, pressed: Boolean) {
        // The key is "all" or a kind name, the same values written into data-kinds and data-kind
        // below.
        sb.append("<button type=\"button\" data-show=\"").append(key)
            .append("\" aria-pressed=\"").append(pressed).append("\">")
            .append(escapeHtml(label)).append(" &middot; ").append(count).append("</button>\n")
    }

    private fun appendSchema(sb: StringBuilder, d: SchemaGroup) {
        // describeUnit already escapes its text, so its output is appended as is.
        sb.append("<section class=\"schema\">\n<h2>").append(describeUnit(d.schema)).append("</h2>\n")
        d.objects.forEach { appendObject(sb, it) }
        sb.append("</section>\n")
    }

    private fun appendObject(sb: StringBuilder, o: ObjectChanges) {
        // Holds the distinct kind names in order of first appearance, space-separated. For
        // example, changed, added, changed gives "changed added".
        val kindsAttr = o.changes.map { it.kind.name }.distinct().joinToString(" ")
        sb.append("<div class=\"card object\" data-kinds=\"").append(kindsAttr).append("\">\n<h3>")
        // The flag is shown only when the object has a headline change.
        o.headline?.let { sb.append(kindFlag(it.kind)).append(' ') }
        sb.append(escapeHtml(o.name)).append("</h3>\n")

        // columns and definition of the object, shown apart from the change rows below
        if (o.columns.isNotEmpty()) {
            // The column count is passed to the columnsOf label as text.
            sb.append("<details><summary>").append(escapeHtml(ReportLabels.formatText("columnsOf", o.columns.size.toString()))).append("</summary>\n")
            sb.append("<div class=\"scroll\"><table><tbody>\n")
            o.columns.forEach { column ->
                sb.append("<tr><td>").append(escapeHtml(column.name)).append("</td><td><code>")
                    .append(escapeHtml(ColumnFormatter.format(column))).append("</code></td></tr>\n")
            }
            sb.append("</tbody></table></div>\n</details>\n")
        }
        o.definition?.let { definition ->
            sb.append("<details><summary>").append(escapeHtml(ReportLabels.formatText("property.definition"))).append("</summary>\n")
            sb.append("<pre>").append(escapeHtml(definition)).append("</pre>\n</details>\n")
        }

        // The change table and its translated headers are written only when the object has items.
        if (o.items.isNotEmpty()) {
            sb.append("<div class=\"scroll\"><table>\n<thead><tr>")
            listOf("change", "item", "property", "before", "after").forEach {
                sb.append("<th>").append(escapeHtml(ReportLabels.formatText(it))).append("</th>")
            }
            sb.append("</tr></thead>\n<tbody>\n")
            o.items.forEach { appendChangeRow(sb, it) }
            sb.append("</tbody>\n</table></div>\n")
        }
        sb.append("</div>\n")
    }

    private fun appendChangeRow(sb: StringBuilder, b: ChangeItem) {
        // Each row carries its kind name so it can be matched against the chip keys.
        sb.append("<tr data-kind=\"").append(b.kind.name).append("\"><td>").append(kindFlag(b.kind)).append("</td>")
        sb.append("<td>").append(escapeHtml(b.unit.symbolicName + " " + b.unit.name)).append("</td>")
        sb.append("<td>").append(escapeHtml(ReportLabels.propertyText(b))).append("</td>")
        // Multi-line values share one cell spanning both value columns. They sit inside a details
        // block whose summary repeats the property text.
        if (b.isMultiLine) {
            // collapsed by default to keep large definitions compact
            sb.append("<td colspan=\"2\"><details><summary>").append(escapeHtml(ReportLabels.propertyText(b))).append("</summary>")
            sb.append("<div class=\"defs\">")
            appendDefinition(sb, ReportLabels.formatText("before"), b.before)
            appendDefinition(sb, ReportLabels.formatText("after"), b.after)
            sb.append("</div></details></td>")
        } else {
            // Single-line values each get their own cell, formatted by formatValue.
            sb.append("<td>").append(formatValue(b.property, b.before)).append("</td>")
            sb.append("<td>").append(formatValue(b.property, b.after)).append("</td>")
        }
        sb.append("</tr>\n")
    }

    private fun appendDefinition(sb: StringBuilder, label: String, value: String?) {
        sb.append("<div><div class=\"label\">").append(escapeHtml(label)).append("</div>")
        // A null value leaves the label with no pre block under it.
        value?.let { sb.append("<pre>").append(escapeHtml(it)).append("</pre>") }
        sb.append("</div>")
    }

    /** Plain text for note properties, `<code>` runs for everything else. */
    private fun formatValue(property: ReportedProperty, s: String?): String = when {
        // A null value gives an empty cell.
        s == null -> ""
        isNoteProperty(property) -> escapeHtml(s)
        else -> "<code>${escapeHtml(s)}</code>"
    }

    private fun describeUnit(unit: AbstractUnit?): String {
        // A group without a schema gets the otherObjects label instead of a name.
        if (unit == null) return escapeHtml(ReportLabels.formatText("otherObjects"))
        return escapeHtml(unit.name) + " <span class=\"kind\">" + escapeHtml(unit.symbolicName) + "</span>"
    }

    private fun kindFlag(kind: ChangeKind): String =
        "<span class=\"flag ${kind.name}\">${escapeHtml(ReportLabels.changeKindText(kind))}</span>"

    /**
     * HTML4 escaping covers & < > and double quotes, and every attribute written here is
     * double-quoted.
     */
    private fun escapeHtml(s: String): String = StringEscapeUtils.escapeHtml4(s)

    companion object {

        // Shared by all instances. writeReport reads sync-report.html relative to this folder.
        private val templates = ClasspathResources("com/alravia/dbschema/dbms/sync/report/")
    }
}
