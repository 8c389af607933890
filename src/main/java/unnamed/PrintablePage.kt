/*
 * Prints a diagram pane page by page. The page size comes from the pane's page bounds, and each
 * page asks the pane's painter to draw with an offset of column times printable width and row
 * times printable height less the title offset. For example, column 1 and row 2 on a 500 by 700
 * printable area with a top offset of 50 use the offsets 500 and 1300.
 */
package unnamed

import javafx.print.PageLayout
import javafx.scene.canvas.GraphicsContext

class PrintablePage(private val title: String, private val document: DiagramPane2) : PageRenderer {

    override fun getTitle(): String = title

    override fun getPageWidth(): Double = document.pageBounds().width

    override fun getPageHeight(): Double = document.pageBounds().height

    override fun renderPage(context: GraphicsContext, scale: Double, page: PageInfo, layout: PageLayout, topOffset: Double) {
        document.painter.draw(
            context,
            false,
            ViewProjection.NORMAL,
            scale,
            page.column() * layout.printableWidth,
            page.row() * (layout.printableHeight - topOffset),
            layout.printableWidth,
            layout.printableHeight,
            false,
        )
    }
}
