/*
 * Converts a Word file to Markdown text. nameFor opens the file and hands the parsed document to
 * convertDocument, which walks the body elements in order. Paragraphs pass through paragraphText
 * and runText for emphasis, links and picture placeholders, then get a list prefix or heading
 * marks. Tables go to MarkdownTableBuilder. Blocks are joined by a blank line, except that list
 * paragraphs in a row are joined by a single newline. Normal footnotes come last, as one numbered
 * block.
 */
package unnamed

import java.nio.file.Files
import java.nio.file.Path
import org.apache.poi.xwpf.usermodel.XWPFDocument
import org.apache.poi.xwpf.usermodel.XWPFFootnote
import org.apache.poi.xwpf.usermodel.XWPFHyperlinkRun
import org.apache.poi.xwpf.usermodel.XWPFParagraph
import org.apache.poi.xwpf.usermodel.XWPFRun
import org.apache.poi.xwpf.usermodel.XWPFTable
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STFtnEdn

/**
 * Turns the body of a Word document into Markdown: headings, lists, emphasis, hyperlinks,
 * tables and picture placeholders, followed by the document's footnotes.
 */
internal class DocxMarkdownConverter : PathNamer {
    private val format = FileFormat.WORD

    /**
     * Both the input stream and the document are closed by use once conversion returns or throws.
     */
    override fun nameFor(path: Path): String {
        Files.newInputStream(path).use { input -> XWPFDocument(input).use { document ->
            return convertDocument(document)
        } }
    }

    private fun convertDocument(document: XWPFDocument): String {
        val markdown = StringBuilder()
        // Dropped blocks (null) do not reset this flag, so a blank paragraph between two list
        // items still leaves them on adjacent lines.
        var lastWasListParagraph = false
        for (element in document.bodyElements) {
            val block: String?
            var isListParagraph = false
            when (element) {
                is XWPFParagraph -> {
                    val paragraph = convertParagraph(element, document)
                    block = paragraph
                    // A table or a non-list paragraph sets this to false and breaks the run of
                    // list items.
                    isListParagraph = paragraph != null && element.numID != null
                }
                is XWPFTable -> block = convertTable(element)
                else -> block = null
            }
            if (block != null) {
                val consecutiveListParagraph = lastWasListParagraph && isListParagraph
                appendBlock(markdown, block, consecutiveListParagraph)
                lastWasListParagraph = isListParagraph
            }
        }
        convertFootnotes(document)?.let { appendBlock(markdown, it, false) }
        return markdown.toString()
    }

    private fun appendBlock(markdown: StringBuilder, block: String, consecutiveListParagraph: Boolean) {
        // No separator goes before the first block, so the output never starts with newlines.
        if (markdown.isNotEmpty()) markdown.append(if (consecutiveListParagraph) "\n" else "\n\n")
        markdown.append(block)
    }

    private fun convertParagraph(paragraph: XWPFParagraph, document: XWPFDocument): String? {
        val text = paragraphText(paragraph, document)
        if (text.isBlank()) return null
        // The list prefix wins over heading detection, so a numbered paragraph with a Heading
        // style becomes a list item.
        listPrefix(paragraph)?.let { return it + text }
        val level = headingLevel(paragraph, document)
        return if (level > 0) "#".repeat(level) + " " + text else text
    }

    private fun paragraphText(paragraph: XWPFParagraph, document: XWPFDocument) =
        paragraph.runs.joinToString("") { runText(it, document) }

    private fun runText(run: XWPFRun, document: XWPFDocument): String {
        // For example, a bold run " word " becomes " **word** ", because applyEmphasis keeps the
        // surrounding whitespace outside the markers.
        var text = applyEmphasis(run.text() ?: "", run.isBold(), run.isItalic())
        if (run is XWPFHyperlinkRun) text = hyperlinkText(run, document, text)
        val placeholders = StringBuilder()
        for (picture in run.embeddedPictures) {
            placeholders.append(ConverterFactory.message("picture.text", picture.pictureData.fileName))
        }
        // Picture placeholders follow the run's text.
        return text + placeholders
    }

    private fun hyperlinkText(run: XWPFHyperlinkRun, document: XWPFDocument, text: String): String {
        // A hyperlink run with no resolvable hyperlink, or with a null URL, keeps its plain text.
        val url = run.getHyperlink(document)?.url ?: return text
        return "[$text]($url)"
    }

    private fun applyEmphasis(text: String, bold: Boolean, italic: Boolean): String {
        val marker = when {
            bold && italic -> "***"
            bold -> "**"
            italic -> "*"
            else -> ""
        }
        // Blank text gets no markers, which avoids output such as "****".
        if (marker.isEmpty() || text.isBlank()) return text
        val leading = text.takeWhile { it.isWhitespace() }
        val trailing = text.takeLastWhile { it.isWhitespace() }
        return leading + marker + text.substring(leading.length, text.length - trailing.length) +
            marker + trailing
    }

    private fun listPrefix(paragraph: XWPFParagraph): String? {
        paragraph.numID ?: return null
        // For example, numIlvl 2 with a bullet format gives "    - ". Every non-bullet format
        // becomes "1. ".
        val indent = "  ".repeat(maxOf(0, paragraph.numIlvl?.toInt() ?: 0))
        return if ("bullet".equals(paragraph.numFmt, ignoreCase = true)) "$indent- " else "${indent}1. "
    }

    private fun headingLevel(paragraph: XWPFParagraph, document: XWPFDocument): Int {
        val style = paragraph.styleID
        // The checks run in order: Title, then a HeadingN style, then the outline level.
        if ("Title".equals(style, ignoreCase = true)) return 1
        style?.let { HEADING_STYLE.matchEntire(it) }?.let { return it.groupValues.get(1).toInt() }
        // The outline level is 0-based, so 0 maps to "#" and 5 to "######". Level 7 is capped at
        // 6, and 9 or more is body text with no heading.
        outlineLevel(paragraph, document)?.let { return if (it >= 9) 0 else minOf(it + 1, 6) }
        return 0
    }

    /** The outline level (0-based) from the direct paragraph property or from the paragraph's style. */
    private fun outlineLevel(paragraph: XWPFParagraph, document: XWPFDocument): Int? {
        // The direct paragraph property wins over the style. If outlineLvl is present but its val
        // is null, this returns null and the style is not consulted.
        paragraph.ctp.pPr?.outlineLvl?.let { return it.`val`?.toInt() }
        val styleID = paragraph.styleID ?: return null
        val style = document.styles?.getStyle(styleID) ?: return null
        style.ctStyle.pPr?.outlineLvl?.let { return it.`val`?.toInt() }
        return null
    }

    private fun convertTable(table: XWPFTable): String? {
        val rows = table.rows.map { row -> row.tableCells.map { cell -> cell.text } }
        if (rows.isEmpty()) return null
        // The first row becomes the header row. Rows with other cell counts are passed on
        // unchanged.
        val markdown = MarkdownTableBuilder.toMarkdownTable(rows[0], rows.drop(1))
        // Trailing newlines are trimmed so that appendBlock alone controls the spacing between
        // blocks.
        return markdown.trimEnd('\n')
    }

    private fun convertFootnotes(document: XWPFDocument): String? {
        // Only footnotes with no type or NORMAL type are kept, which drops the separator entries.
        // Numbering follows their position in this filtered list.
        val footnotes = document.footnotes.filter { isNormalFootnote(it) }
        if (footnotes.isEmpty()) return null
        val markdown = StringBuilder("## ").append(ConverterFactory.message("notes.text")).append("\n")
        footnotes.forEachIndexed { index, footnote ->
            val note = footnote.paragraphs.joinToString(" ") { it.text.trim() }.trim()
            markdown.append("\n").append(index + 1).append(". ").append(note)
        }
        return markdown.toString()
    }

    private fun isNormalFootnote(footnote: XWPFFootnote) =
        footnote.ctFtnEdn.type.let { it == null || it == STFtnEdn.NORMAL }

    companion object {
        /**
         * matchEntire rejects names such as "Heading7" or "Heading10", which then fall through to
         * the outline level.
         */
        private val HEADING_STYLE = Regex("Heading([1-6])", RegexOption.IGNORE_CASE)
    }
}
