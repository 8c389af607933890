/*
 * Splits text lines into printable pages with a line-number gutter, wrapping long lines and
 * colouring spans by token kind. relayout derives the gutter, wrap width and rows per page, then
 * records each line's wrapped row count in pageBreaks. It caches on a key built from its inputs,
 * so repeated calls with the same settings do nothing. renderPage relayouts first, maps the page's
 * rows to source lines through pageBreaks, fetches style runs for those lines and draws each row.
 */
package unnamed

import javafx.print.PageLayout
import javafx.scene.canvas.GraphicsContext
import javafx.scene.paint.Color
import javafx.scene.text.Font
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.min

class TextPaginator(
    private val title: String,
    private val lines: List<String>,
    private val tabSize: Int,
    private val style: DiffOptions?,
    private val charWidths: GlyphWidthProvider,
    private val font: Font?,
    private val margin: Double,
) : PagedRenderer {

    /**
     * The factory passes 9 for both the margin and the font size, which gives rows 12.6 apart.
     */
    private val lineHeight = margin * 1.4
    private val pageBreaks = LineOffsetIndex()

    private var wrapWidth = Double.MAX_VALUE
    private var gutterWidth = 0.0
    private var linesPerPage = 1
    private var pageCount = 1
    private var pageWidth = 500.0
    private var pageHeight = 500.0
    private var layoutKey = ""

    override fun getTitle(): String = title

    override fun getPageWidth(): Double = pageWidth

    override fun getPageHeight(): Double = pageHeight

    override fun layoutPage(layout: PageLayout, scale: Double, topOffset: Double) {
        relayout(layout.printableWidth, layout.printableHeight, scale, topOffset)
    }

    fun relayout(width: Double, height: Double, scale: Double, topOffset: Double) {
        val key = width.toString() + "/" + height + "/" + scale + "/" + topOffset
        if (key == layoutKey) return
        layoutKey = key
        // Room for as many digits as the line count has, each as wide as '0', plus 6. With 250
        // lines and a '0' width of 5, that is 3 digits, giving 21; no lines still counts as one
        // digit.
        gutterWidth = (log10(max(lines.size.toDouble(), 1.0)).toInt() + 1) * charWidths.widthOf('0'.code) + 6.0
        wrapWidth = max(width / scale - gutterWidth, margin * 2)
        // With height 800, topOffset 50, scale 1 and lineHeight 12.6, this gives floor(59.5) = 59
        // rows per page, and never fewer than 1.
        linesPerPage = max(floor((height - topOffset) / scale / lineHeight).toInt(), 1)
        pageBreaks.load(lines.size) { lineLayout(it).lineCount(wrapWidth) }
        // With 120 wrapped rows and 59 rows per page, ceil(2.03) gives 3 pages, and never fewer
        // than 1.
        pageCount = max(ceil(pageBreaks.totalRows().toDouble() / linesPerPage).toInt(), 1)
        pageWidth = width / scale
        // Height spans every page stacked vertically; the 0.01 trims a hair off the last page.
        // With 3 pages, height 800 and scale 1, this is 2.99 * 800 + topOffset.
        // Each page shows its rows below the title line, so a page holds height - topOffset (PrintDialog counts so).
        pageHeight = (pageCount - 0.01) * (height - topOffset) / scale
    }

    private fun lineLayout(index: Int): TextMeasurer =
        TextMeasurer(lines[index], tabSize, charWidths)

    override fun renderPage(context: GraphicsContext, scale: Double, page: PageInfo, layout: PageLayout, topOffset: Double) {
        layoutPage(layout, scale, topOffset)
        // Text is wrapped to one page width, so pages in any later column stay blank.
        if (page.column() > 0) return
        val first = page.row() * linesPerPage
        val end = min(first + linesPerPage, pageBreaks.totalRows())
        // Pages past the last row draw nothing.
        if (first >= end) return
        val startLine = pageBreaks.lineAt(first)
        val endLine = pageBreaks.lineAt(max(first, end - 1))
        // Runs are indexed from startLine, and getOrNull below leaves a line unstyled when the
        // list is shorter.
        val styleRuns: MutableList<MutableList<StyledRange>>? = HighlightSlicer.slice(lines, startLine, endLine, style)

        context.save()
        // Translating before scaling keeps topOffset in unscaled units, while everything drawn
        // after it is scaled.
        context.translate(0.0, topOffset)
        context.scale(scale, scale)
        if (font != null) context.font = font

        var line = first
        var lineIndex = startLine
        var layout = lineLayout(lineIndex).wrapPoints(wrapWidth)
        while (line < end && lineIndex < lines.size) {
            // Row within the current line's wrapped rows; 0 marks the line's first row, the only
            // one that gets a number.
            val subRow = line - pageBreaks.offsetOf(lineIndex)
            val baseline = (line - first) * lineHeight + margin
            if (subRow == 0) {
                context.setFill(colorOf(0x9AA0A6))
                val number = (lineIndex + 1).toString()
                context.fillText(number, gutterWidth - 6.0 - number.length * charWidths.widthOf('0'.code), baseline)
            }
            val segmentStart = layout.lineStarts[subRow]
            val segmentEnd = if (subRow + 1 < layout.lineCount()) layout.lineStarts[subRow + 1] else lines[lineIndex].length
            drawSegment(context, lines[lineIndex], segmentStart, segmentEnd, styleRuns?.getOrNull(lineIndex - startLine), baseline)
            line++
            if (subRow + 1 >= layout.lineCount()) {
                lineIndex++
                if (lineIndex < lines.size) layout = lineLayout(lineIndex).wrapPoints(wrapWidth)
            }
        }
        context.restore()
    }

    private fun drawSegment(
        context: GraphicsContext,
        s: String,
        start: Int,
        end: Int,
        ranges: MutableList<StyledRange>?,
        baseline: Double,
    ) {
        // Splits the row into runs. Inside a styled range, a run ends at the range end; outside
        // one, it ends at the next range start. Either way it is capped at the row end. Unstyled
        // text is drawn as PLAIN.
        var x = gutterWidth
        var i = start
        while (i < end) {
            val from = i
            val range: StyledRange? = ranges?.firstOrNull { from >= it.start && from < it.end }
            val next: Int = if (range != null) {
                min(range.end, end)
            } else {
                min(ranges?.filter { it.start > from }?.minOfOrNull { it.start } ?: Int.MAX_VALUE, end)
            }
            val text = s.substring(i, next)
            val kind = range?.style ?: TokenKind.PLAIN
            context.setFill(colorOf(TokenColors.colorOf(kind)))
            context.fillText(text, x, baseline)
            // The width is measured from the run's column in the whole line, so tab stops stay
            // aligned to the line's columns even on wrapped rows.
            x += measureWidth(text, i)
            i = next
        }
    }

    private fun measureWidth(s: String, i: Int): Double {
        var width = 0.0
        var column = i
        var offset = 0
        while (offset < s.length) {
            val codePoint = s.codePointAt(offset)
            val charCount = Character.charCount(codePoint)
            // A tab spans up to the next tab stop; with tabSize 4 at column 6, it counts as 2
            // spaces wide and moves the column to 8.
            width += if (codePoint == '\t'.code) (tabSize - column % tabSize) * charWidths.widthOf(' '.code) else charWidths.widthOf(codePoint)
            column += if (codePoint == '\t'.code) tabSize - column % tabSize else charCount
            offset += charCount
        }
        return width
    }

    /**
     * Unpacks a 0xRRGGBB integer into its red, green and blue bytes.
     */
    private fun colorOf(i: Int): Color =
        Color.rgb((i shr 16) and 255, (i shr 8) and 255, i and 255)

    companion object {
        val FACTORY = TextPaginatorFactory()
    }
}
