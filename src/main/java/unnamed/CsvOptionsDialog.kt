/*
 * Lets the user pick a CSV delimiter and quote character from fixed option lists, with both boxes
 * prefilled from the given CsvDialect. When applied, the first character of each selection is
 * written back into that same settings object, which is then stored as the dialog result. The
 * result converter hands that result back only for an OK button. Any other button, or none, yields
 * null.
 */
package unnamed

import javafx.scene.Node
import javafx.scene.Scene
import javafx.scene.control.ButtonBar
import javafx.scene.control.ButtonType
import javafx.scene.control.ComboBox
import javafx.scene.control.ListCell
import javafx.scene.control.ListView
import javafx.scene.layout.GridPane

class CsvOptionsDialog(scene: Scene, private var settings: CsvDialect) : DialogBase<CsvDialect>(scene.window) {

    private val delimiterBox: ComboBox<String> = rx.comboBox<String>("delimiterCombo").apply {
        isEditable = false
    }

    private val quoteBox: ComboBox<String> = rx.comboBox<String>("quoteCombo").apply {
        isEditable = false
    }

    init {
        for (d in OptionLists.delimiters()) {
            delimiterBox.items.add(d)
        }
        delimiterBox.value = settings.delimiter.toString()
        // Both the closed box and its drop-down list render items through DelimiterCell, so the
        // two views look the same.
        delimiterBox.buttonCell = DelimiterCell()
        delimiterBox.cellFactory = javafx.util.Callback { buildCell(it) }

        for (q in OptionLists.quotes()) {
            quoteBox.items.add(q)
        }
        quoteBox.value = settings.quote.toString()

        resultConverter = javafx.util.Callback { button ->
            toResult(button)
        }
    }

    override fun createContentPane(): Node {
        return GridPane().apply {
            setGaps()
            setPadding()
            addCell(rx.label("delimiterLabel"), "0,0,r,c")
            addCell(delimiterBox, "1,0,l,c")
            addCell(rx.label("quoteLabel"), "0,1,r,c")
            addCell(quoteBox, "1,1,l,c")
        }
    }

    override fun createButtons() {
        addOkButton()
        addCancelButton()
    }

    override fun apply(): CloseChoice {
        return try {
            // Only the first character of the chosen string is used. An empty string throws here,
            // which the catch turns into an error message.
            delimiterBox.value?.let { settings.delimiter = it[0] }
            // A blank quote selection leaves the existing quote character unchanged.
            quoteBox.value?.let { if (it.isNotBlank()) settings.quote = it[0] }
            result = settings
            CloseChoice.CLOSE
        } catch (e: Throwable) {
            // On any failure the user sees the error, and DO_NOT_CLOSE keeps the dialog open for
            // another try.
            rx.showError(findScene(), e.localizedMessage, e)
            CloseChoice.DO_NOT_CLOSE
        }
    }

    private fun toResult(button: ButtonType?): CsvDialect? {
        return if (button != null && button.buttonData == ButtonBar.ButtonData.OK_DONE) result else null
    }

    private fun buildCell(view: ListView<String>): ListCell<String> {
        return DelimiterCell()
    }
}
