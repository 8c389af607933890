/*
 * Turns the title into a folder name, creates that folder under the chosen one and gets the index
 * path from ExportPaths. It writes a PNG for each diagram that has a picture, then writes the
 * index. PDF goes to PdfDocumentationWriter, HTML to HTML5Writer, and Markdown is built here from
 * the diagrams and their tables.
 */
package unnamed

import com.alravia.dbschema.project.html.HTML5Writer
import com.alravia.dbschema.schema.Diagram
import java.nio.file.Files
import java.nio.file.Path
import javafx.concurrent.Task
import javafx.scene.image.WritableImage

/**
 * Writes the documentation of [diagrams] in [format] into the folder [title] under [folder]: its index
 * file (index.html or index.md, as [ExportPaths] names it) and a PNG of each diagram [images] holds.
 * Answers the index file.
 */
class DocumentationTask(
    private val title: String,
    private val diagrams: List<Diagram>,
    private val format: DocFormat,
    private val folder: Path,
    private val images: Map<Diagram, WritableImage> = emptyMap(),
) : Task<Path>() {

    override fun call(): Path {
        // Each run of characters other than letters, digits, dot, underscore and hyphen becomes
        // one hyphen, and hyphens are trimmed from both ends; "My Project: v2" gives
        // "My-Project-v2", while "!!!" gives "" and so "documentation".
        val source = Path.of(title.replace(Regex("[^\\p{L}\\p{N}._-]+"), "-").trim('-').ifEmpty { "documentation" })
        Files.createDirectories(folder.resolve(source))
        val index = ExportPaths.resolveOutputPath(source, folder, format.format)
        val imageFiles = LinkedHashMap<Diagram, String>()
        for ((i, diagram) in diagrams.withIndex()) {
            val image = images[diagram] ?: continue
            // Numbers follow the diagram's place in the list, not a count of pictures: diagrams A,
            // B and C with pictures only for A and C give diagram-1.png and diagram-3.png. A
            // diagram whose PNG is not written gets no link.
            if (writePng(image, index.resolveSibling("diagram-${i + 1}.png"))) imageFiles[diagram] = "diagram-${i + 1}.png"
        }
        updateMessage("Writing $index")
        // PDF returns here, before the text writer below would open the index file.
        if (format == DocFormat.pdf) return index.also { PdfDocumentationWriter(title, diagrams).write(it) }
        Files.newBufferedWriter(index).use { writer ->
            when (format) {
                DocFormat.html -> HTML5Writer.writeDocumentation(title, diagrams, imageFiles, writer)
                DocFormat.markdown -> writer.write(markdown(imageFiles))
                // Never reached, since PDF has already returned; the branch only completes the
                // when.
                DocFormat.pdf -> {}
            }
        }
        return index
    }

    private fun markdown(imageFiles: Map<Diagram, String>): String = buildString {
        // The document has a Diagrams section (heading, picture link and table names for each
        // diagram) followed by a Tables section.
        append("# ").append(title).append("\n\n## Diagrams\n\n")
        for (diagram in diagrams) {
            append("### ").append(diagram.name).append("\n\n")
            imageFiles[diagram]?.let { append("![").append(diagram.name).append("](").append(it).append(")\n\n") }
            append(HTML5Writer.tablesOf(listOf(diagram)).joinToString(", ") { it.name }).append("\n\n")
        }
        append("## Tables\n\n")
        for (table in HTML5Writer.tablesOf(diagrams)) {
            append("### ").append(table.symbolicName).append(' ').append(table.nameWithSchemaName).append("\n\n")
            // Blank comments are left out rather than written as empty paragraphs.
            table.comment?.takeIf { it.isNotBlank() }?.let { append(it).append("\n\n") }
            append(MarkdownTableBuilder.toMarkdownTable(listOf("Column", "Definition", "Comment"),
                table.columns.map { listOf(it.name, UnitDescriptor.describeUnit(it) ?: "", it.comment ?: "") }))
            // Index and foreign key tables are written only when the table has any, each after a
            // blank line.
            if (table.indexes.isNotEmpty()) {
                append('\n').append(MarkdownTableBuilder.toMarkdownTable(listOf("Index", "Columns", "Type"),
                    table.indexes.map { listOf(it.name, UnitDescriptor.describeUnit(it) ?: "", it.type.toString()) }))
            }
            if (table.foreignKeys.isNotEmpty()) {
                append('\n').append(MarkdownTableBuilder.toMarkdownTable(listOf("Foreign Key", "Columns", "References"),
                    table.foreignKeys.map { fk -> listOf(fk.name, fk.sourceAttributes.joinToString(", ") { it.name },
                        UnitDescriptor.describeUnit(fk) + " (" + fk.targetAttributes.joinToString(", ") { it.name } + ")") }))
            }
            append('\n')
        }
    }
}
