/*
 * Writes the index section of a PDF report with OpenPDF: a coloured title banner with a link, then
 * numbered lists of diagrams, tables and views. Each entry ends with a dotted leader and a page
 * number. Callers record page numbers through the add methods while laying out the report, then
 * call write. The maps keep insertion order, so each list follows the order in which pages were
 * recorded. Entry names are local goto links, so destinations with the same names must exist
 * elsewhere in the document.
 */
package unnamed

import com.alravia.dbschema.diagram.model.Entity
import com.alravia.dbschema.schema.Diagram
import org.openpdf.text.Anchor
import org.openpdf.text.Chunk
import org.openpdf.text.Document
import org.openpdf.text.Element
import org.openpdf.text.Font
import org.openpdf.text.Paragraph
import org.openpdf.text.Phrase
import org.openpdf.text.pdf.PdfPCell
import org.openpdf.text.pdf.PdfPTable
import org.openpdf.text.pdf.draw.DottedLineSeparator

class PdfReportWriter(
    private val fontResources: FontResources,
    private val title: String,
    private val anchorText: String,
    private val anchorReference: String?
) {
    /**
     * Adding a diagram again overwrites its page number but keeps the list position of its first
     * add.
     */
    private val diagramPages = LinkedHashMap<Diagram, Int>()
    /**
     * For tables and views the first recorded page wins, and later adds for the same entity are
     * ignored.
     */
    private val tablePages = LinkedHashMap<Entity, Int>()
    private val viewPages = LinkedHashMap<Entity, Int>()

    fun addDiagramPage(diagram: Diagram, pageNumber: Int) {
        diagramPages[diagram] = pageNumber
    }

    fun addTablePage(table: Entity, pageNumber: Int) {
        if (!tablePages.containsKey(table)) {
            tablePages[table] = pageNumber
        }
    }

    fun addViewPage(view: Entity, pageNumber: Int) {
        if (!viewPages.containsKey(view)) {
            viewPages[view] = pageNumber
        }
    }

    /**
     * Sections come in a fixed order, and a section with no recorded pages is left out. The
     * diagrams collection is used only to find which diagrams show each table or view.
     */
    fun write(document: Document, diagrams: Collection<Diagram>) {
        writeHeader(document)
        writeDiagramList(document, "Diagrams", diagramPages)
        writeEntityList(document, "Tables", diagrams, tablePages)
        writeEntityList(document, "Views", diagrams, viewPages)
    }

    private fun writeDiagramList(document: Document, title: String, pages: Map<Diagram, Int>) {
        if (pages.isEmpty()) {
            return
        }
        val header = Paragraph(title, fontResources.font(13f, Font.NORMAL, StyledPdfTable.boldColor))
        header.spacingBefore = 12f
        document.add(header)

        val separator = Chunk(DottedLineSeparator())
        // Diagram numbers start at 1 and follow map order, while entity lists number diagrams by
        // their position in the collection passed to write.
        var index = 1
        for (diagram in pages.keys) {
            val chunk = Chunk("${index++}. ${diagram.name}")
            chunk.setLocalGoto(diagram.name)
            val paragraph = Paragraph(chunk)
            paragraph.font = fontResources.font(12f, Font.NORMAL, StyledPdfTable.normalColor)
            paragraph.add(separator)
            paragraph.add(pages[diagram].toString())
            document.add(paragraph)
        }
    }

    private fun writeEntityList(
        document: Document,
        title: String,
        diagrams: Collection<Diagram>,
        pages: Map<Entity, Int>
    ) {
        if (pages.isEmpty()) {
            return
        }
        val header = Paragraph(title, fontResources.font(13f, Font.NORMAL, StyledPdfTable.boldColor))
        header.spacingBefore = 12f
        document.add(header)

        val separator = Chunk(DottedLineSeparator())
        for (entity in pages.keys) {
            val paragraph = Paragraph()
            paragraph.font = fontResources.font(12f, Font.NORMAL, StyledPdfTable.boldColor)
            val name = Chunk(entity.nameWithSchemaName)
            name.font = fontResources.font(12f, Font.NORMAL, StyledPdfTable.labelColor)
            name.setLocalGoto(entity.nameWithSchemaName)
            paragraph.add(name)
            paragraph.add(Chunk(" [ "))

            // Links to every diagram showing this entity, numbered by diagram position
            var diagramIndex = 1
            for (diagram in diagrams) {
                if (diagram.containsDepictForEntity(entity)) {
                    val diagramLink = Chunk("$diagramIndex ")
                    diagramLink.font = fontResources.font(12f, Font.NORMAL, StyledPdfTable.labelColor)
                    diagramLink.setLocalGoto(diagram.name)
                    paragraph.add(diagramLink)
                }
                // The index advances for every diagram, shown or not. With three diagrams where
                // only the first and third show the entity, the text reads "[ 1 3 ]".
                diagramIndex++
            }
            paragraph.add(Chunk("]"))

            // The page number string takes the paragraph's current font, so it appears in the
            // normal colour. The name and the diagram links keep their own label-colour fonts.
            paragraph.font = fontResources.font(12f, Font.NORMAL, StyledPdfTable.normalColor)
            paragraph.add(separator)
            paragraph.add(pages[entity].toString())
            document.add(paragraph)
        }
    }

    private fun writeHeader(document: Document) {
        // Full-width banner with a title row and a right-aligned link row. Each cell is filled and
        // bordered in the header colour.
        val table = PdfPTable(floatArrayOf(100f))
        table.widthPercentage = 100f
        table.setSpacingAfter(10f)
        table.setSpacingBefore(10f)
        table.isLockedWidth = false

        val titleCell = PdfPCell(Phrase(title, fontResources.font(14f, Font.BOLD, StyledPdfTable.whiteColor)))
        titleCell.borderColor = StyledPdfTable.headerFill
        titleCell.backgroundColor = StyledPdfTable.headerFill
        titleCell.colspan = 2
        titleCell.setPadding(12f)
        titleCell.setPaddingBottom(4f)
        table.addCell(titleCell)

        val link = Anchor(anchorText, fontResources.font(10f, Font.NORMAL, StyledPdfTable.whiteColor))
        link.reference = anchorReference
        val linkCell = PdfPCell(link)
        linkCell.horizontalAlignment = Element.ALIGN_RIGHT
        linkCell.borderColor = StyledPdfTable.headerFill
        linkCell.backgroundColor = StyledPdfTable.headerFill
        linkCell.setPadding(8f)
        table.addCell(linkCell)

        document.add(table)
    }
}
