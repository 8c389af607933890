package unnamed

import javafx.print.Printer

/**
 * The printable size of a page of the default printer, in points; an A4 page with the usual
 * margins when there is no printer. The diagram shows page borders at this size.
 */
object PageSize2 {
    private const val A4_WIDTH = 595.0 - 2 * 54.0
    private const val A4_HEIGHT = 842.0 - 2 * 54.0

    fun width(): Double = Printer.getDefaultPrinter()?.defaultPageLayout?.printableWidth ?: A4_WIDTH

    fun height(): Double = Printer.getDefaultPrinter()?.defaultPageLayout?.printableHeight ?: A4_HEIGHT
}
