package unnamed

import javafx.collections.FXCollections
import javafx.print.PageLayout
import javafx.print.PageOrientation
import javafx.print.Printer
import javafx.print.PrinterJob
import javafx.scene.Node
import javafx.scene.control.ComboBox
import javafx.scene.control.Label
import javafx.scene.control.ListView
import javafx.scene.image.ImageView
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.scene.text.Font
import javafx.stage.Window
import kotlin.math.ceil
import kotlin.math.max

/**
 * Prints [model] (a diagram, a text) on the default printer: the content is cut into pages at the
 * chosen scale and orientation, each page is previewed in the list (SelectableListCell), and the
 * ticked pages are printed.
 */
class PrintDialog(window: Window, val model: PageRenderer) : ButtonTypeDialog(window) {

    private val printer: Printer? = Printer.getDefaultPrinter()
    private val scaleCombo = ComboBox(FXCollections.observableArrayList(0.25, 0.5, 0.75, 1.0, 1.5, 2.0)).setNodeId("scaleCombo")
    private val orientationCombo = ComboBox(FXCollections.observableArrayList(*PageOrientation.entries.toTypedArray())).setNodeId("orientationCombo")
    val listView = ListView<PageInfo>().setNodeId("pageList")

    /** The scale the content is printed at. */
    val scale: Double get() = scaleCombo.value ?: 1.0

    /** The printable area of a page; set while a printer is there. */
    lateinit var layout: PageLayout
        private set

    /** The height of the title line on top of each page. */
    val titleHeight: Double = 14.0

    val font: Font = Font.font(9.0)

    init {
        rx.addParameter(model.title)
        scaleCombo.value = 1.0
        orientationCombo.value = PageOrientation.PORTRAIT
        listView.setCellFactory { SelectableListCell(this) }
        listView.orientation = javafx.geometry.Orientation.HORIZONTAL
        scaleCombo.valueProperty().addListener { _, _, _ -> paginate() }
        orientationCombo.valueProperty().addListener { _, _, _ -> paginate() }
        paginate()
    }

    override fun createContentPane(): Node {
        val options = HBox(8.0, rx.labelFor("scaleLabel", scaleCombo), scaleCombo,
            rx.labelFor("orientationLabel", orientationCombo), orientationCombo)
        VBox.setVgrow(listView, Priority.ALWAYS)
        listView.setPrefSize(720.0, 260.0)
        if (printer == null) return VBox(8.0, Label(rx.getStringOrKey("noPrinter")))
        return VBox(8.0, options, listView)
    }

    override fun createButtons() {
        if (printer != null) addOkButton()
        addCancelButton()
    }

    /** Cuts the content into pages for the current printer, scale and orientation. */
    private fun paginate() {
        val printer = printer ?: return
        layout = printer.createPageLayout(printer.defaultPageLayout.paper, orientationCombo.value, Printer.MarginType.DEFAULT)
        (model as? PagedRenderer)?.layoutPage(layout, scale, titleHeight)
        val columns = max(1, ceil(model.pageWidth * scale / layout.printableWidth).toInt())
        val rows = max(1, ceil(model.pageHeight * scale / (layout.printableHeight - titleHeight)).toInt())
        val pages = ArrayList<PageInfo>()
        for (row in 0 until rows) for (column in 0 until columns) pages += PageInfo(column, row)
        listView.items.setAll(pages)
    }

    /** Prints the ticked pages. */
    override fun apply(): CloseChoice {
        val job = PrinterJob.createPrinterJob(printer) ?: return CloseChoice.DO_NOT_CLOSE
        if (!job.showPrintDialog(owner)) return CloseChoice.DO_NOT_CLOSE
        for (page in listView.items.filter { it.isSelected() }) {
            val canvas = PreviewCanvas(OutputTarget.PRINT, 1.0, false)
            canvas.draw(model, scale, layout, titleHeight, font, page)
            // A diagram page goes to the printer as a snapshot of up to 4x its pixels (DiagramPrinter), sharper than the canvas.
            val image = if (model is PrintablePage) DiagramPrinter.snapshotWithRetry(canvas) else null
            if (!job.printPage(layout, image?.let { ImageView(it).apply { fitWidth = canvas.width; fitHeight = canvas.height } } ?: canvas)) {
                showError("printFailed")
                job.cancelJob()
                return CloseChoice.DO_NOT_CLOSE
            }
        }
        job.endJob()
        return CloseChoice.CLOSE
    }
}
