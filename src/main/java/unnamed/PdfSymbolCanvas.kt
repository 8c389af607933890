/*
 * Draws diagram symbols, text, shapes, gradients and link or stamp annotations onto a PDF page
 * through OpenPDF, taking top-left-origin coordinates and flipping each y as pageHeight minus y.
 * Construction creates eight one-cell icon templates, draws their line, chevron and arrow marks by
 * icon style, then scales page content by 0.8 and sets the regular font; later drawing relies on
 * that transform and font. Font state is shared: glyph and alt-font text switch fonts briefly and
 * restore the regular font at the stored size. Path, transform and left or right text methods
 * return this so calls can be chained.
 */
package unnamed

import java.awt.Color
import java.awt.geom.AffineTransform
import javafx.scene.paint.Color as FxColor
import kotlin.math.PI

import org.openpdf.text.Rectangle
import org.openpdf.text.pdf.PdfAction
import org.openpdf.text.pdf.PdfAnnotation
import org.openpdf.text.pdf.PdfBorderDictionary
import org.openpdf.text.pdf.PdfContentByte
import org.openpdf.text.pdf.PdfName
import org.openpdf.text.pdf.PdfShading
import org.openpdf.text.pdf.PdfShadingPattern
import org.openpdf.text.pdf.PdfTemplate
import org.openpdf.text.pdf.PdfWriter

/**
 * Wraps an OpenPDF [PdfContentByte] with a y-flipped coordinate space.
 * JavaFX uses top-left origin; PDF uses bottom-left. All y-coordinates
 * are converted at the rendering boundary so callers write in their
 * original coordinate space.
 *
 * Also owns the icon templates and font state.
 */
open class PdfSymbolCanvas(
    private val writer: PdfWriter,
    iconStyle: IconStyle,
    private val fontSpec: FontResources,
    pageSize: Float,
) {
    /**
     * Every method draws into this one shared content, so colors, dashes, fonts and transforms set
     * by one call carry into the next until restoreState.
     */
    val content: PdfContentByte = writer.directContent
    /**
     * Flip height: with pageSize 1000 it is 800, so a caller y of 100 becomes 700 before the 0.8
     * page transform.
     */
    val pageHeight = .8f * pageSize

    // --- Geometry constants ---
    val iconSize: Float = RelationRouting.gridSize.toFloat()
    /**
     * Fractions of one grid cell used as template coordinates; with a gridSize of 20, half is 10,
     * quarter 5, fifth 4 and threeQuarter 15.
     */
    val halfSize: Float = iconSize / 2
    val quarterSize: Float = iconSize / 4
    val fifthSize: Float = iconSize / 5
    val threeQuarterSize: Float = 3 * iconSize / 4

    // --- Icon templates ---
    val bodyTemplate: PdfTemplate
    /**
     * These and bodyTemplate are iconSize squares filled once in drawIconBody and placed later
     * through addRotatedTemplate or addTemplate.
     */
    val outlineTemplate: PdfTemplate
    val topTemplate: PdfTemplate
    val middleTemplate: PdfTemplate
    val lowerTemplate: PdfTemplate
    val bottomTemplate: PdfTemplate
    val leftTemplate: PdfTemplate
    val rightTemplate: PdfTemplate

    // --- Scales used by layout code ---
    val largeScale: Float
    /**
     * Set in init as fixed fractions of iconSize; with gridSize 20, large is 16.8, xLarge 18.4,
     * medium 17.8, mid 12.6 and small 5.2.
     */
    val xLargeScale: Float
    val mediumScale: Float
    val fullSize: Float
    val midScale: Float
    val smallScale: Float

    /**
     * Remembered so calls that switch to the alt font can restore the regular font at this size.
     */
    private var fontSize = 12f
    /**
     * Created lazily on the first stamp and then shared by every stamp annotation.
     */
    private var stampTemplate: PdfTemplate? = null

    companion object {
        /**
         * Zero width, so link annotations show no border.
         */
        private val zeroBorder = PdfBorderDictionary(0.0f, 4)

        // Converts a JavaFX color to the AWT color that OpenPDF expects.
        fun toAwtColor(color: FxColor): Color =
            Color(color.red.toFloat(), color.green.toFloat(), color.blue.toFloat(), color.opacity.toFloat())
    }

    init {
        // Each template has its own iconSize coordinate space with y up; the page transform only
        // applies when a template is added to content.
        bodyTemplate    = content.createTemplate(iconSize, iconSize)
        outlineTemplate = content.createTemplate(iconSize, iconSize)
        topTemplate     = content.createTemplate(iconSize, iconSize)
        middleTemplate  = content.createTemplate(iconSize, iconSize)
        lowerTemplate   = content.createTemplate(iconSize, iconSize)
        bottomTemplate  = content.createTemplate(iconSize, iconSize)
        leftTemplate    = content.createTemplate(iconSize, iconSize)
        rightTemplate   = content.createTemplate(iconSize, iconSize)

        smallScale  = iconSize * 0.26f
        midScale    = iconSize * .63f
        fullSize    = iconSize
        mediumScale = iconSize * .89f
        xLargeScale = iconSize * .92f
        largeScale  = iconSize * .84f

        // Must follow template creation; draws only into templates, so the page transform below
        // does not affect it.
        drawIconBody(iconStyle)

        // Scales by 0.8 and shifts up by about 0.2 of pageHeight, so a flipped point lands at
        // pageHeight − 0.8·y; with pageHeight 800, y = 100 maps to 0.8·700 + 160 = 720.
        content.transform(AffineTransform(.8f, 0f, 0f, .8f, 0f, pageHeight * 0.19999999f))
        content.setFontAndSize(fontSpec.regularFont(), fontSize)
    }

    // --- Font ---

    fun setFontSize(size: Float) {
        // Stored so later temporary font switches restore this size.
        fontSize = size
        content.setFontAndSize(fontSpec.regularFont(), size)
    }

    // --- Glyphs ---

    fun icon(x: Double, y: Double, ch: Char, glyphSize: Float, color: Color, rotation: Double = 0.0) {
        setFillColor(color)
        // Glyphs use the alt font at their own size; the last line restores the regular font so
        // plain text calls keep working.
        content.setFontAndSize(fontSpec.altFont(), glyphSize)
        content.beginText()
        // Rotation is in degrees about the anchor point, which is the horizontal center of the
        // glyph.
        content.showTextAligned(PdfContentByte.ALIGN_CENTER, ch.toString(), x.toFloat(), pageHeight - y.toFloat(), rotation.toFloat())
        content.endText()
        content.setFontAndSize(fontSpec.regularFont(), fontSize)
    }

    // --- Path operations ---

    fun fillPath() = content.fill()

    fun fillAndStrokePath() = content.fillStroke()

    fun strokePath() = content.stroke()

    fun clipPath() {
        // The clip only takes effect once the path is ended, and newPath ends it without painting
        // anything.
        content.clip()
        content.newPath()
    }

    // --- State ---

    fun saveState() = content.saveState()

    /**
     * Must pair with an earlier saveState; restores color, dash, font and any rotate or translate
     * applied since.
     */
    fun restoreState() = content.restoreState()

    // --- Color / style ---

    fun setFillColor(color: Color?) = content.setColorFill(color)

    fun setFillColor(color: FxColor) = content.setColorFill(toAwtColor(color))

    fun setStrokeColor(color: Color?) = content.setColorStroke(color)

    fun setStrokeColor(color: FxColor) = content.setColorStroke(toAwtColor(color))

    // --- Coordinates (y-flipped: JavaFX top-left → PDF bottom-left) ---

    fun moveTo(x: Double, y: Double): PdfSymbolCanvas {
        // Example: pageHeight 800 and y 100 give a PDF y of 700.
        content.moveTo(x.toFloat(), pageHeight - y.toFloat())
        return this
    }

    fun lineTo(x: Double, y: Double): PdfSymbolCanvas {
        content.lineTo(x.toFloat(), pageHeight - y.toFloat())
        return this
    }

    fun rotate(angle: Double): PdfSymbolCanvas {
        // Converts degrees to radians; the rotation is about the current origin in PDF space,
        // where y points up.
        content.transform(AffineTransform.getRotateInstance(angle * PI / 180))
        return this
    }

    fun translate(x: Double, y: Double): PdfSymbolCanvas {
        // A relative offset, so only its sign flips: translate(10, 20) moves later drawing 10
        // right and 20 down.
        content.transform(AffineTransform.getTranslateInstance(x, -y))
        return this
    }

    // --- Text ---

    fun drawLeftText(x: Double, y: Double, text: String?): PdfSymbolCanvas {
        // Null text draws nothing but still returns this for chaining.
        text?.let {
            content.beginText()
            content.showTextAligned(PdfContentByte.ALIGN_LEFT, text, x.toFloat(), pageHeight - y.toFloat(), 0f)
            content.endText()
            content.stroke()
        }
        return this
    }

    fun drawCenteredText(x: Double, y: Double, text: String) {
        content.beginText()
        content.showTextAligned(PdfContentByte.ALIGN_CENTER, text, x.toFloat(), pageHeight - y.toFloat(), 0f)
        content.endText()
    }

    fun drawAltFontText(x: Double, y: Double, text: String?): PdfSymbolCanvas {
        // Switches to the alt font at the stored size only for this text, then back to the regular
        // font.
        content.setFontAndSize(fontSpec.altFont(), fontSize)
        drawLeftText(x, y, text)
        content.setFontAndSize(fontSpec.regularFont(), fontSize)
        return this
    }

    fun drawRightText(x: Double, y: Double, text: String?, rotation: Float): PdfSymbolCanvas {
        text?.let {
            content.beginText()
            content.showTextAligned(PdfContentByte.ALIGN_RIGHT, text, x.toFloat(), pageHeight - y.toFloat(), rotation)
            content.endText()
            content.stroke()
        }
        return this
    }

    // --- Gradients ---

    fun fillGradient(x: Double, y: Double, color1: Color?, color2: Color?) {
        // Shading patterns are not mapped through the content transform, so the 0.8 scale and flip
        // are applied by hand; the axis is vertical, starting at pageHeight − 0.8x and running
        // 0.8y downward.
        val shading = PdfShading.simpleAxial(
            writer,
            0f, pageHeight - (x.toFloat() * 0.8f),
            0f, pageHeight - (x.toFloat() * 0.8f) - (y.toFloat() * 0.8f),
            color1, color2
        )
        content.setShadingFill(PdfShadingPattern(shading))
    }

    fun fillGradientWidth(x: Double, y: Double, width: Double, color1: Color?, color2: Color?) {
        // Horizontal axis from 0.8x to 0.8(x + width) at height 0.8y, with color1 at the left end.
        val shading = PdfShading.simpleAxial(
            writer,
            (x * 0.8f).toFloat(), (y * 0.8f).toFloat(),
            ((x + width) * 0.8f).toFloat(), (y * 0.8f).toFloat(),
            color1, color2
        )
        content.setShadingFill(PdfShadingPattern(shading))
    }

    // --- Shapes (Y-flipped) ---

    fun drawRoundRectangle(x: Double, y: Double, width: Double, height: Double, radius: Double) {
        // PDF rectangles anchor at their lower-left corner, so the bottom edge is pageHeight − y −
        // height; pageHeight 800, y 100, height 50 give 650.
        content.roundRectangle(
            x.toFloat(), pageHeight - y.toFloat() - height.toFloat(),
            width.toFloat(), height.toFloat(), radius.toFloat()
        )
    }

    fun drawEllipse(x: Double, y: Double, width: Double, height: Double) {
        // Takes two opposite corners of the bounding box rather than a size.
        content.ellipse(
            x.toFloat(), pageHeight - y.toFloat() - height.toFloat(),
            x.toFloat() + width.toFloat(), pageHeight - y.toFloat()
        )
    }

    fun drawDiamond(x: Double, y: Double, width: Double, height: Double) {
        // Path runs bottom-middle, right-middle, top-middle, left-middle and back, and unlike the
        // other shapes it fills and strokes itself at once.
        val bottom = pageHeight - y.toFloat() - height.toFloat()
        content.moveTo(x.toFloat() + width.toFloat() / 2, bottom)
        content.lineTo(x.toFloat() + width.toFloat(), bottom + height.toFloat() / 2)
        content.lineTo(x.toFloat() + width.toFloat() / 2, bottom + height.toFloat())
        content.lineTo(x.toFloat(), bottom + height.toFloat() / 2)
        content.lineTo(x.toFloat() + width.toFloat() / 2, bottom)
        content.fillStroke()
    }

    fun drawRectangle(x: Double, y: Double, width: Double, height: Double) {
        // Only adds the path; the caller paints it with fillPath, strokePath or fillAndStrokePath.
        content.rectangle(
            x.toFloat(), pageHeight - y.toFloat() - height.toFloat(),
            width.toFloat(), height.toFloat()
        )
    }

    // --- Annotations (Y-flipped) ---

    private fun getStampTemplate(): PdfTemplate =
        stampTemplate ?: writer.directContent.createTemplate(1f, 1f).also { stampTemplate = it }

    fun addStampAnnotation(x: Double, y: Double, width: Double, height: Double, text: String?) {
        // Annotation rectangles ignore the content transform, so the same mapping is applied by
        // hand: x to 0.8x and y to pageHeight − 0.8y, which equals 0.8·(pageHeight − y) +
        // 0.2·pageHeight.
        val left   = x.toFloat() * 0.8f
        val bottom = pageHeight - (y.toFloat() * 0.8f)
        val right  = x.toFloat() * 0.8f + width.toFloat() * 0.8f
        val top    = pageHeight - (y.toFloat() * 0.8f) - (height.toFloat() * 0.8f) + quarterSize
        val annotation = PdfAnnotation.createStamp(writer, Rectangle(left, bottom, right, top), text, "#Comment")
        // Every stamp uses the same 1×1 template as its normal appearance.
        annotation.setAppearance(PdfName.N, getStampTemplate())
        writer.addAnnotation(annotation)
    }

    fun addLinkAnnotation(x: Double, y: Double, width: Double, height: Double, target: String?) {
        val left   = x.toFloat() * 0.8f
        val bottom = pageHeight - (y.toFloat() * 0.8f)
        val right  = x.toFloat() * 0.8f + width.toFloat() * 0.8f
        val top    = pageHeight - (y.toFloat() * 0.8f) - (height.toFloat() * 0.8f) + quarterSize
        // PdfAction built from a string is a URI action, and HIGHLIGHT_NONE keeps the link from
        // changing look when clicked.
        val annotation = PdfAnnotation.createLink(
            writer, Rectangle(left, bottom, right, top),
            PdfAnnotation.HIGHLIGHT_NONE, PdfAction(target)
        )
        annotation.setBorderStyle(zeroBorder)
        writer.addAnnotation(annotation)
    }

    // --- Templates (Y-flipped) ---

    fun addRotatedTemplate(template: PdfTemplate?, x: Double, y: Double, rotation: Int) {
        // Rotation counts quarter turns 0 to 3; other values add nothing. Each case sets a matrix
        // and offset so the template lands in grid cell (x, y): 0 turns it clockwise, 1 half-turns
        // it, 2 turns it counterclockwise and 3 keeps it upright. For case 3 with gridSize 20,
        // pageHeight 800 and cell (2, 3), the offset is (40, 725).
        when (rotation) {
            0 -> content.addTemplate(template, .0f, -1.0f, 1.0f, .0f,
                iconSize * x.toFloat() - quarterSize, pageHeight - iconSize * y.toFloat())
            1 -> content.addTemplate(template, -1.0f, .0f, .0f, -1.0f,
                iconSize * x.toFloat() + iconSize, pageHeight - (iconSize * y.toFloat() - quarterSize))
            2 -> content.addTemplate(template, .0f, 1.0f, -1.0f, .0f,
                iconSize * x.toFloat() + threeQuarterSize, pageHeight - (iconSize * y.toFloat() + iconSize))
            3 -> content.addTemplate(template, 1.0f, .0f, .0f, 1.0f,
                iconSize * x.toFloat(), pageHeight - (iconSize * y.toFloat() + threeQuarterSize))
        }
    }

    fun addTemplate(template: PdfTemplate?, x: Double, y: Double) {
        // Places the template's lower-left corner at the flipped point, so its contents extend
        // upward from there.
        content.addTemplate(template, x.toFloat(), pageHeight - y.toFloat())
    }

    // --- Line style ---

    fun setLineWidth(width: Double) = content.setLineWidth(width.toFloat())

    fun setDashed(dashed: Boolean) {
        // Dash and gap are each quarterSize; a single argument gives a solid line.
        if (dashed) content.setLineDash(quarterSize, quarterSize)
        else        content.setLineDash(0f)
    }

    /**
     * gridSize 20 gives dashes 20 long with gaps of 10, starting at phase 0.
     */
    fun setDotted() = content.setLineDash(iconSize, halfSize, 0f)

    // --- Icon drawing ---

    private fun drawIconBody(iconStyle: IconStyle) {
        // The icon style picks which marks go into the top, middle, lower, bottom and outline
        // templates; body, left and right are drawn the same way afterward for either style.
        if (iconStyle is SpecialIconStyle) {
            drawTypeOne()
        } else {
            drawHorizontalLine(outlineTemplate)
            drawTypeTwo()
        }
        drawHorizontalLine(bodyTemplate)
        drawTriangle(bodyTemplate)
        // Left: a filled triangle with its apex at bottom-middle and its base along the top edge;
        // right mirrors it with the apex at top-middle.
        leftTemplate.moveTo(halfSize, .0f)
        leftTemplate.lineTo(iconSize, iconSize)
        leftTemplate.lineTo(0f, iconSize)
        leftTemplate.fill()
        rightTemplate.moveTo(halfSize, iconSize)
        rightTemplate.lineTo(iconSize, .0f)
        rightTemplate.lineTo(0f, .0f)
        rightTemplate.fill()
    }

    private fun drawTypeOne() {
        drawHorizontalLine(bodyTemplate)
        drawShortLine(topTemplate)
        drawHorizontalLine(lowerTemplate)
        drawHorizontalLine(outlineTemplate)
        drawShortLine(middleTemplate)
        drawChevron(middleTemplate)
        drawHorizontalLine(bottomTemplate)
        drawChevron(bottomTemplate)
    }

    private fun drawTypeTwo() {
        // Top: a line from center to right edge, a circle of radius fifthSize at the left quarter,
        // and a vertical bar through the center.
        topTemplate.moveTo(halfSize, halfSize)
        topTemplate.lineTo(iconSize, halfSize)
        topTemplate.stroke()
        topTemplate.circle(quarterSize, halfSize, fifthSize)
        topTemplate.stroke()
        topTemplate.moveTo(halfSize, quarterSize)
        topTemplate.lineTo(halfSize, threeQuarterSize)
        topTemplate.stroke()

        // Middle: the same line and circle plus a chevron whose vertex is at the center and whose
        // arms open to the right edge.
        middleTemplate.moveTo(halfSize, halfSize)
        middleTemplate.lineTo(iconSize, halfSize)
        middleTemplate.stroke()
        middleTemplate.circle(quarterSize, halfSize, fifthSize)
        middleTemplate.stroke()
        middleTemplate.moveTo(iconSize, quarterSize)
        middleTemplate.lineTo(halfSize, halfSize)
        middleTemplate.lineTo(iconSize, threeQuarterSize)
        middleTemplate.stroke()

        drawHorizontalLine(lowerTemplate)

        lowerTemplate.moveTo(.0f, halfSize)
        lowerTemplate.lineTo(iconSize, halfSize)
        lowerTemplate.stroke()
        // Vertical bar through the center, from quarter to three-quarter height.
        lowerTemplate.moveTo(halfSize, quarterSize)
        lowerTemplate.lineTo(halfSize, threeQuarterSize)
        lowerTemplate.stroke()

        // Bottom: a full-width line, a chevron and a center bar.
        bottomTemplate.moveTo(.0f, halfSize)
        bottomTemplate.lineTo(iconSize, halfSize)
        bottomTemplate.stroke()
        drawChevron(bottomTemplate)
        bottomTemplate.moveTo(halfSize, quarterSize)
        bottomTemplate.lineTo(halfSize, threeQuarterSize)
        bottomTemplate.stroke()
    }

    private fun drawChevron(template: PdfTemplate) {
        // With gridSize 20 this runs (20, 5) to (10, 10) to (20, 15), a vertex at the center with
        // arms opening right.
        template.moveTo(iconSize, quarterSize)
        template.lineTo(halfSize, halfSize)
        template.lineTo(iconSize, threeQuarterSize)
        template.stroke()
    }

    private fun drawTriangle(template: PdfTemplate) {
        // Tip at the right edge's middle, base as a vertical segment at the center; filled and
        // stroked.
        template.moveTo(iconSize, halfSize)
        template.lineTo(halfSize, quarterSize)
        template.lineTo(halfSize, threeQuarterSize)
        template.fillStroke()
    }

    private fun drawHorizontalLine(template: PdfTemplate) {
        // Full-width line across the vertical middle.
        template.moveTo(.0f, halfSize)
        template.lineTo(iconSize, halfSize)
        template.stroke()
    }

    private fun drawShortLine(template: PdfTemplate) {
        // Starts at quarterSize, leaving the left quarter blank.
        template.moveTo(quarterSize, halfSize)
        template.lineTo(iconSize, halfSize)
        template.stroke()
    }

    // --- Text metrics ---

    fun measureText(text: String?): Float = content.getEffectiveStringWidth(text, false)

    // --- ShapeBuilder callback ---

    val callback: GraphicsSink = PathShapeBuilder(this)

    // --- Accessors for the shape builder ---

    internal fun getContent(): PdfContentByte = content

    /**
     * Returns the same flip height the drawing methods use.
     */
    internal fun getPageHeight(): Float = pageHeight
}
