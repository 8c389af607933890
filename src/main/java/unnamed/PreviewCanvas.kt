package unnamed

import javafx.print.PageLayout
import javafx.scene.canvas.Canvas
import javafx.scene.paint.Color
import javafx.scene.text.Font

/**
 * One page of a print: the title line over the page's part of a [PageRenderer], drawn at [zoom]
 * (1.0 for the printer, smaller for a preview on the [target] screen), with a frame around the page
 * when [framed].
 */
class PreviewCanvas(private val target: OutputTarget, private val zoom: Double, private val framed: Boolean) : Canvas() {

    /**
     * Draws [page] of [renderer] laid out on [layout] at [scale]; the title line takes [titleHeight]
     * at the top of the page, in [font].
     */
    fun draw(renderer: PageRenderer, scale: Double, layout: PageLayout, titleHeight: Double, font: Font, page: PageInfo) {
        width = layout.printableWidth * zoom
        height = layout.printableHeight * zoom
        val gc = graphicsContext2D
        gc.save()
        gc.clearRect(0.0, 0.0, width, height)
        if (target == OutputTarget.SCREEN) {
            gc.fill = Color.WHITE
            gc.fillRect(0.0, 0.0, width, height)
        }
        gc.scale(zoom, zoom)
        gc.fill = Color.BLACK
        gc.font = font
        gc.fillText("${renderer.title}  (${page.column() + 1}, ${page.row() + 1})", 0.0, titleHeight * 0.75)
        gc.translate(0.0, titleHeight)
        gc.beginPath()
        gc.rect(0.0, 0.0, layout.printableWidth, layout.printableHeight - titleHeight)
        gc.clip()
        renderer.renderPage(gc, scale, page, layout, titleHeight)
        gc.restore()
        if (framed) {
            gc.stroke = Color.GRAY
            gc.strokeRect(0.5, 0.5, width - 1.0, height - 1.0)
        }
    }
}
