/*
 * Builds a PDF table whose cells share one 9-point or 11-point font setup, zero-width borders and
 * 4-point bottom padding. addStyledText and addPhraseCell fill body cells and stripe alternate
 * rows by counting spanned columns in currentColumn. addAnchorCell adds a filled header cell with
 * a named anchor and advances the same counter. addCsvRow and addListRow add filled cells without
 * touching the counter, so striping after them is computed from the earlier cells only.
 */
package unnamed

import java.awt.Color

import org.openpdf.text.Anchor
import org.openpdf.text.Font
import org.openpdf.text.Phrase
import org.openpdf.text.pdf.PdfPCell
import org.openpdf.text.pdf.PdfPTable

class StyledPdfTable(
    private val fontResources: FontResources,
    columnWidths: FloatArray
) : PdfPTable(columnWidths) {

    /**
     * Total columns spanned by cells added through addPhraseCell and addAnchorCell, used to find
     * the current row.
     */
    private var currentColumn = 0

    companion object {
        /**
         * Colors are packed 0xRRGGBB integers.
         */
        val normalColor = Color(1316377)

        val whiteColor = Color(16777215)

        val boldColor = Color(2766918)

        private val accentColor = Color(5658973)

        val labelColor = Color(2330512)

        private val stripeColor = Color(16316407)

        val headerFill = Color(2330512)

        private val cellFill = Color(15724269)

        private val borderColor = Color(1048575)

        private val borderBottomColor = Color(13292254)
    }

    init {
        // The table always spans the full page width.
        widthPercentage = 100.0f
        setSpacingAfter(8.0f)
        setSpacingBefore(8.0f)
        setLockedWidth(false)
    }

    fun addStyledText(text: String?, colspan: Int = 1, bold: Boolean = false, accent: Boolean = false) {
        val textColor: Color = if (bold) boldColor else if (accent) accentColor else normalColor
        val font = fontResources.font(
            9.0f,
            if (bold) Font.BOLD else Font.NORMAL,
            textColor
        )
        addPhraseCell(Phrase(text, font), colspan)
    }

    fun addPhraseCell(phrase: Phrase, colspan: Int = 1) {
        val cell = PdfPCell(phrase)
        cell.borderColor = borderColor
        cell.borderWidth = 0f
        cell.colspan = colspan
        cell.paddingBottom = 4.0f

        // Stripe every other row
        val isDataRow = (currentColumn / relativeWidths.size) % 2 == 0
        // Row index is currentColumn divided by the column count. With 3 columns and currentColumn
        // 4, the row is 1, which is odd, so the cell gets no stripe.
        if (isDataRow) {
            cell.backgroundColor = stripeColor
        }

        addCell(cell)
        currentColumn += colspan
    }

    /**
     * Splits on commas and drops trailing empty values. "a,b,," gives [a, b, "", ""], and the last
     * non-empty index is 1, so [a, b] is kept. An empty line gives [""], where indexOfLast returns
     * -1, so no cells are added.
     */
    fun addCsvRow(line: String) {
        val values = line.split(",")
        val trimmed: List<String> = if (values.isEmpty()) {
            emptyList()
        } else if (values.last().isNotEmpty()) {
            values
        } else {
            val lastContentIndex = values.indexOfLast { it.isNotEmpty() }
            values.subList(0, lastContentIndex + 1)
        }
        addListRow(trimmed)
    }

    /**
     * Each value becomes one single-column cell in bold accent text on the fill color.
     */
    fun addListRow(values: List<String>) {
        for (value in values) {
            val font = fontResources.font(9.0f, Font.BOLD, accentColor)
            val cell = PdfPCell(Phrase(value, font))
            cell.borderColor = borderColor
            cell.borderWidth = 0f
            cell.paddingBottom = 4.0f
            cell.backgroundColor = cellFill
            addCell(cell)
        }
    }

    /**
     * The anchor name sets a named destination in the PDF. The white 11-point bold text and bottom
     * border mark this cell as a header.
     */
    fun addAnchorCell(text: String?, name: String?, colspan: Int) {
        val font = fontResources.font(
            11.0f,
            Font.BOLD,
            whiteColor
        )
        val anchor = Anchor(text, font)
        anchor.name = name
        val cell = PdfPCell(anchor)
        cell.borderColor = borderColor
        cell.borderWidth = 0f
        cell.borderWidthBottom = 0.7f
        cell.borderColorBottom = borderBottomColor
        cell.backgroundColor = headerFill
        cell.colspan = colspan
        cell.paddingBottom = 4.0f
        addCell(cell)
        currentColumn += colspan
    }
}
