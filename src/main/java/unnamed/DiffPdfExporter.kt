/*
 * Renders a list of text lines to an A4 PDF, with a header and page number on each page, a gray
 * line number per source line, and token colors. exportTo opens the document and closes it even if
 * rendering throws. renderPages lays the lines out top-down, wraps each one with TextMeasurer, and
 * starts a new page when the per-page row count is reached. drawWrappedSegment draws each row as
 * runs split by StyledRange. All widths come from the loaded font at 9 points, so measuring and
 * drawing agree.
 */
package unnamed

import java.awt.Color
import java.io.File
import java.io.FileOutputStream
import java.nio.file.Files
import java.nio.file.Path
import kotlin.math.floor
import kotlin.math.log10
import org.openpdf.text.Document
import org.openpdf.text.PageSize
import org.openpdf.text.pdf.BaseFont
import org.openpdf.text.pdf.PdfContentByte
import org.openpdf.text.pdf.PdfWriter

class DiffPdfExporter(private val header: String, private val lines: List<String>,
                      private val lineLimit: Int, private val diffOptions: DiffOptions?, private val fontPath: Path?) {
    fun exportTo(file: File) {
        val document = Document(PageSize.A4, 36f, 36f, 60f, 36f)
        FileOutputStream(file).use { stream ->
            val writer = PdfWriter.getInstance(document, stream)
            // The document must be open before newPage or any drawing through the writer.
            document.open()
            try {
                renderPages(writer, document)
            } finally {
                document.close()
            }
        }
    }

    private fun renderPages(writer: PdfWriter, document: Document) {
        val font = loadFont()
        // Widths are measured per code point, so a supplementary character is converted to its
        // surrogate pair first.
        val glyphWidths = GlyphWidthProvider { point ->
            val chars = Character.toChars(point)
            font.getWidthPoint(String(chars), 9f).toDouble()
        }
        val lineHeight = 12.6
        val textWidth = PageSize.A4.width - 72f
        // Gutter width is the digit count of the line total times the width of '0', plus 6 points.
        // For example, 1234 lines gives floor(3.09) + 1 = 4 digits.
        val numberWidth = (log10(lines.size.toDouble().coerceAtLeast(1.0)).toInt() + 1) *
            glyphWidths.widthOf('0'.code) + 6.0
        // Keeps at least 18 points for text even when the gutter is very wide.
        val textAreaWidth = (textWidth - numberWidth).coerceAtLeast(18.0)
        val bodyTop = (PageSize.A4.height - 36f - 24f).toDouble()
        // With A4 at 842 points tall, bodyTop is 782, so (782 - 36) / 12.6 = 59.2 gives 59 rows
        // per page.
        val linesPerPage = floor((bodyTop - 36f) / lineHeight).toInt().coerceAtLeast(1)
        // Highlighting is skipped for very large inputs.
        val spans = if (lines.size <= 20000) HighlightSlicer.slice(lines, 0, lines.size - 1, diffOptions) else null
        val pcb = writer.directContent
        var lineOnPage = 0
        var pageNumber = 1
        drawPageChrome(pcb, font, pageNumber)
        for (lineIndex in lines.indices) {
            val s = lines[lineIndex]
            val measured = TextMeasurer(s, lineLimit, glyphWidths).wrapPoints(textAreaWidth)
            for (localLine in 0 until measured.lineCount()) {
                // The page break is checked before each wrapped row, so a long line can continue
                // onto the next page.
                if (lineOnPage >= linesPerPage) {
                    document.newPage()
                    pageNumber++
                    lineOnPage = 0
                    drawPageChrome(pcb, font, pageNumber)
                }
                val lineY = bodyTop - lineOnPage * lineHeight - 9.0
                // Only the first wrapped row shows the number, right-aligned 6 points before the
                // text, assuming all digits are as wide as '0'.
                if (localLine == 0) {
                    val number = (lineIndex + 1).toString()
                    drawText(pcb, font, number,
                        36.0 + numberWidth - 6.0 - number.length * glyphWidths.widthOf('0'.code),
                        lineY, 0x9AA0A6)
                }
                val starts = measured.lineStarts
                // A row ends where the next row starts, or at the end of the string for the last
                // row.
                val end = if (localLine + 1 < measured.lineCount()) starts[localLine + 1] else s.length
                drawWrappedSegment(pcb, font, glyphWidths, s, starts[localLine], end,
                    spans?.getOrNull(lineIndex), 36.0 + numberWidth, lineY)
                lineOnPage++
            }
        }
    }

    private fun drawWrappedSegment(pcb: PdfContentByte, font: BaseFont, metrics: GlyphWidthProvider, s: String,
                                   from: Int, to: Int, list: List<StyledRange>?, startX: Double, y: Double) {
        var x = startX
        var index = from
        while (index < to) {
            // When no span covers the index, the run goes plain up to the next span start or the
            // row end. For example, spans [4,8) on a row 0..10 give the runs 0..4, 4..8 and 8..10.
            val span = list?.firstOrNull { i -> index >= i.start && index < i.end }
            val segmentEnd = if (span != null) span.end.coerceAtMost(to)
                else (list?.filter { it.start > index }?.minOfOrNull { it.start } ?: Int.MAX_VALUE).coerceAtMost(to)
            // Tabs are drawn as single spaces, and the x advance is measured on the replaced text.
            val segment = s.substring(index, segmentEnd).replace('\t', ' ')
            val kind = span?.style ?: TokenKind.PLAIN
            drawText(pcb, font, segment, x, y, TokenColors.colorOf(kind))
            x += font.getWidthPoint(segment, 9f)
            index = segmentEnd
        }
    }

    private fun drawPageChrome(pcb: PdfContentByte, font: BaseFont, pageNumber: Int) {
        val y = (PageSize.A4.height - 36f).toDouble()
        drawText(pcb, font, header, 36.0, y, 0x9AA0A6)
        val number = "Page $pageNumber"
        drawText(pcb, font, number,
            PageSize.A4.width - 36f - font.getWidthPoint(number, 9f).toDouble(), y, 0x9AA0A6)
    }

    private fun drawText(pcb: PdfContentByte, font: BaseFont, s: String, x: Double, y: Double, color: Int) {
        if (s.isEmpty()) return
        pcb.beginText()
        pcb.setFontAndSize(font, 9f)
        // The color int is read as 0xRRGGBB.
        pcb.setColorFill(Color(color shr 16 and 255, color shr 8 and 255, color and 255))
        pcb.setTextMatrix(x.toFloat(), y.toFloat())
        pcb.showText(s)
        pcb.endText()
    }

    private fun loadFont(): BaseFont {
        val path = fontPath
        // Falls back to Helvetica with WinAnsi encoding when the path is missing, isn't a regular
        // file, or fails to load.
        if (path != null && Files.isRegularFile(path)) {
            try {
                return BaseFont.createFont(path.toAbsolutePath().toString(), BaseFont.IDENTITY_H, true)
            } catch (ignored: Exception) {
            }
        }
        return BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, false)
    }

    companion object
}
