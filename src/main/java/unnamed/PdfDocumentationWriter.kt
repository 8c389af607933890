package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.schema.Diagram
import com.alravia.dbschema.schema.View
import com.alravia.dbschema.project.html.HTML5Writer
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.nio.file.Files
import java.nio.file.Path
import org.openpdf.text.Document
import org.openpdf.text.PageSize
import org.openpdf.text.Rectangle
import org.openpdf.text.pdf.BaseFont
import org.openpdf.text.pdf.PdfDestination
import org.openpdf.text.pdf.PdfWriter

/**
 * The PDF documentation of [diagrams]: an index page ([PdfReportWriter]), a page a diagram drawn on a
 * [PdfSymbolCanvas] in the project's notation, then a page a table and a page a view ([StyledPdfTable]).
 * The document is laid out twice: the first pass learns the page of each part, the second writes
 * the index with those numbers.
 */
class PdfDocumentationWriter(private val title: String, private val diagrams: List<Diagram>) {

    private val fonts = FontResources(loadFont())

    fun write(target: Path) {
        // The first pass leaves the index empty, the second lays it out full: its page numbers hold.
        val pages = render(ByteArrayOutputStream(), render(ByteArrayOutputStream(), null))
        Files.newOutputStream(target).use { render(it, pages) }
    }

    /** Writes the document to [out], the index numbered from [known]; answers the page of each part. */
    private fun render(out: OutputStream, known: PdfReportWriter?): PdfReportWriter {
        val pages = PdfReportWriter(fonts, title, "Generated on " + java.time.LocalDate.now(), null)
        val document = Document(PageSize.A4, 36f, 36f, 36f, 36f)
        val writer = PdfWriter.getInstance(document, out)
        document.open()
        (known ?: pages).write(document, diagrams)
        for (diagram in diagrams) {
            val bounds = diagramBounds(diagram)
            document.setPageSize(Rectangle(bounds.first * 0.8f, bounds.second * 0.8f))
            document.newPage()
            pages.addDiagramPage(diagram, writer.pageNumber)
            writer.directContent.localDestination(diagram.name, PdfDestination(PdfDestination.FIT))
            drawDiagram(PdfSymbolCanvas(writer, diagram.project.notation, fonts, bounds.second), diagram)
        }
        document.setPageSize(PageSize.A4)
        val entities = HTML5Writer.tablesOf(diagrams)
        for (entity in entities.filter { it !is View } + entities.filterIsInstance<View>()) {
            document.newPage()
            if (entity is View) pages.addViewPage(entity, writer.pageNumber) else pages.addTablePage(entity, writer.pageNumber)
            document.add(entityTable(entity))
        }
        document.close()
        return pages
    }

    /** Width and height the diagram's boxes take, with a margin. */
    private fun diagramBounds(diagram: Diagram): Pair<Float, Float> {
        val boxes = diagram.diagramDepicts.map { it.position }
        val origin = origin(diagram)
        val width = (boxes.maxOfOrNull { it.x + it.width } ?: 0.0) + 40 - origin.first
        val height = (boxes.maxOfOrNull { it.y + it.height } ?: 0.0) + 40 - origin.second
        return Pair(width.coerceAtLeast(200.0).toFloat(), height.coerceAtLeast(200.0).toFloat())
    }

    /** The foreign keys as lines between the boxes, then each box: a header with the name, a line a column. */
    /** The top left corner the page shows: 40 units above and left of the boxes. */
    private fun origin(diagram: Diagram): Pair<Double, Double> {
        val boxes = diagram.diagramDepicts.map { it.position }
        return Pair((boxes.minOfOrNull { it.x } ?: 40.0) - 40, (boxes.minOfOrNull { it.y } ?: 40.0) - 40)
    }

    private fun drawDiagram(canvas: PdfSymbolCanvas, diagram: Diagram) {
        origin(diagram).let { canvas.translate(-it.first, -it.second) }
        canvas.setLineWidth(0.8)
        canvas.setStrokeColor(StyledPdfTable.labelColor)
        for (depict in diagram.diagramDepicts) {
            val table = depict.entity as? AbstractTable ?: continue
            for (fk in table.foreignKeys) {
                val target = diagram.getDepictFor(fk.targetEntity ?: continue)?.position ?: continue
                val source = depict.position
                canvas.moveTo(source.x + source.width / 2, source.y + source.height / 2)
                    .lineTo(target.x + target.width / 2, target.y + target.height / 2)
                canvas.strokePath()
            }
        }
        for (depict in diagram.diagramDepicts) {
            val box = depict.position
            canvas.setFillColor(PdfSymbolCanvas.toAwtColor(depict.color))
            canvas.drawRectangle(box.x, box.y, box.width, 20.0)
            canvas.fillPath()
            canvas.setFillColor(java.awt.Color.WHITE)
            canvas.drawRectangle(box.x, box.y + 20.0, box.width, (box.height - 20.0).coerceAtLeast(0.0))
            canvas.fillPath()
            canvas.drawRectangle(box.x, box.y, box.width, box.height)
            canvas.strokePath()
            canvas.setFillColor(StyledPdfTable.normalColor)
            canvas.setFontSize(11f)
            canvas.drawLeftText(box.x + 6, box.y + 14, depict.entity.name)
            canvas.setFontSize(9f)
            for ((i, attribute) in depict.visibleAttributes.withIndex()) {
                val y = box.y + 34 + i * 16.0
                if (y > box.y + box.height) break
                canvas.drawLeftText(box.x + 6, y, attribute.name)
            }
        }
    }

    /** A table or view: its name as anchor, then its columns, indexes and foreign keys. */
    private fun entityTable(entity: AbstractTable): StyledPdfTable {
        val table = StyledPdfTable(fonts, floatArrayOf(30f, 35f, 35f))
        table.addAnchorCell(entity.symbolicName + " " + entity.nameWithSchemaName, entity.nameWithSchemaName, 3)
        entity.comment?.takeIf { it.isNotBlank() }?.let { table.addStyledText(it, 3) }
        table.addListRow(listOf("Column", "Definition", "Comment"))
        for (column in entity.columns) {
            table.addStyledText(column.name, bold = true)
            table.addStyledText(UnitDescriptor.describeUnit(column) ?: "")
            table.addStyledText(column.comment ?: "", accent = true)
        }
        if (entity.indexes.isNotEmpty()) table.addListRow(listOf("Index", "Columns", "Type"))
        for (index in entity.indexes) {
            table.addStyledText(index.name, bold = true)
            table.addStyledText(UnitDescriptor.describeUnit(index) ?: "")
            table.addStyledText(index.type.toString())
        }
        if (entity.foreignKeys.isNotEmpty()) table.addListRow(listOf("Foreign Key", "Columns", "References"))
        for (fk in entity.foreignKeys) {
            table.addStyledText(fk.name, bold = true)
            table.addStyledText(fk.sourceAttributes.joinToString(", ") { it.name })
            table.addStyledText((UnitDescriptor.describeUnit(fk) ?: "") + " (" + fk.targetAttributes.joinToString(", ") { it.name } + ")")
        }
        return table
    }

    /** The program's font where it is installed (FontLoader), else the PDF standard Helvetica. */
    private fun loadFont(): BaseFont =
        if (FontResources.defaultFontFile().isFile) FontLoader.loadDefaultFont()
        else BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, false)
}
