package com.alravia.dbschema.project.html

import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.schema.Diagram
import java.io.Writer
import org.apache.commons.text.StringEscapeUtils
import unnamed.ClasspathResources
import unnamed.UnitDescriptor

/**
 * The HTML page templates and the scripts they load, read from the classpath folder "html/"; and the
 * HTML5 documentation of a project's diagrams, written into the "documentation.html" template.
 */
object HTML5Writer {
    val resources = ClasspathResources("html/")

    /** The text of the resource [name], such as the page template "ai.html". */
    fun readResource(name: String): String = resources.readResourceText(name)

    /**
     * Writes the page of [title]: each of [diagrams] with its image when [images] names one, then each
     * table or view they show with its columns, indexes and foreign keys.
     */
    fun writeDocumentation(title: String, diagrams: List<Diagram>, images: Map<Diagram, String>, writer: Writer) {
        val template = readResource("documentation.html")
        val body = StringBuilder("<h1>").append(escape(title)).append("</h1>\n<h2>Diagrams</h2>\n")
        for (diagram in diagrams) {
            body.append("<section class=\"diagram\"><h3>").append(escape(diagram.name)).append("</h3>\n")
            images[diagram]?.let { body.append("<img src=\"").append(escape(it)).append("\" alt=\"").append(escape(diagram.name)).append("\">\n") }
            body.append("<p>").append(tablesOf(listOf(diagram)).joinToString(", ") { link(it) }).append("</p></section>\n")
        }
        body.append("<h2>Tables</h2>\n")
        for (table in tablesOf(diagrams)) {
            body.append("<section class=\"table\" id=\"").append(escape(table.nameWithSchemaName)).append("\"><h3>")
                .append(escape(table.symbolicName)).append(' ').append(escape(table.nameWithSchemaName)).append("</h3>\n")
            table.comment?.takeIf { it.isNotBlank() }?.let { body.append("<p>").append(escape(it)).append("</p>\n") }
            body.append("<table>\n<tr><th>Column</th><th>Definition</th><th>Comment</th></tr>\n")
            for (column in table.columns) row(body, column.name, UnitDescriptor.describeUnit(column), column.comment)
            body.append("</table>\n")
            if (table.indexes.isNotEmpty()) {
                body.append("<table>\n<tr><th>Index</th><th>Columns</th><th>Type</th></tr>\n")
                for (index in table.indexes) row(body, index.name, UnitDescriptor.describeUnit(index), index.type.toString())
                body.append("</table>\n")
            }
            if (table.foreignKeys.isNotEmpty()) {
                body.append("<table>\n<tr><th>Foreign Key</th><th>Columns</th><th>References</th></tr>\n")
                for (fk in table.foreignKeys) {
                    row(body, fk.name, fk.sourceAttributes.joinToString(", ") { it.name },
                        UnitDescriptor.describeUnit(fk) + " (" + fk.targetAttributes.joinToString(", ") { it.name } + ")")
                }
                body.append("</table>\n")
            }
            body.append("</section>\n")
        }
        writer.write(template.substringBefore("\$body").replace("\$title", escape(title)))
        writer.write(body.toString())
        writer.write(template.substringAfter("\$body"))
        writer.flush()
    }

    /** The tables and views that [diagrams] show, each once, in the order they first appear. */
    fun tablesOf(diagrams: List<Diagram>): List<AbstractTable> =
        diagrams.flatMap { it.entities }.filterIsInstance<AbstractTable>().distinct()

    private fun link(table: AbstractTable) = "<a href=\"#" + escape(table.nameWithSchemaName) + "\">" + escape(table.name) + "</a>"

    private fun row(body: StringBuilder, vararg cells: String?) {
        body.append("<tr>")
        cells.forEach { body.append("<td>").append(escape(it ?: "")).append("</td>") }
        body.append("</tr>\n")
    }

    private fun escape(text: String): String = StringEscapeUtils.escapeHtml4(text)
}
