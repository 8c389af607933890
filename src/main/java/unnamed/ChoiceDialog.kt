/*
 * Asks the user to pick one of the given items from a combo box shown beside a label that mirrors
 * the dialog's content text, in a dialog owned by the scene's window. The constructor builds the
 * grid, label and combo, preselects an item and lays them out, and layoutContent runs again
 * whenever the content text is invalidated. OK yields the combo's current selection through the
 * result converter, and Cancel yields null.
 */
package unnamed

import javafx.application.Platform
import javafx.beans.InvalidationListener
import javafx.beans.Observable
import javafx.geometry.Pos
import javafx.scene.Scene
import javafx.scene.control.ButtonBar
import javafx.scene.control.ButtonType
import javafx.scene.control.ComboBox
import javafx.scene.control.Dialog
import javafx.scene.control.Label
import javafx.scene.layout.GridPane
import javafx.scene.layout.Priority
import javafx.util.Callback

class ChoiceDialog<T>(scene: Scene, selectedItem: T?, items: Collection<T>) : Dialog<T?>() {

    companion object {
        fun createContentLabel(text: String?): Label = Label(text)
    }

    private val grid: GridPane
    private val label: Label
    val combo: ComboBox<T>
    private val selected: T?

    init {

        initOwner(scene.window)

        val dialogPane = this.dialogPane

        grid = GridPane().apply {
            this.setDefaultGaps()
            this.applyDefaultLayout()
            maxWidth = java.lang.Double.MAX_VALUE
            alignment = Pos.CENTER_LEFT
        }

        label = createContentLabel(dialogPane.contentText).apply {
            prefWidth = -1.0
            textProperty().bind(dialogPane.contentTextProperty())
        }

        // Every invalidation of the content text rebuilds the grid through layoutContent, which
        // also requests focus for the combo again; the label's text already follows through its
        // binding.
        dialogPane.contentTextProperty().addListener(InvalidationListener { observable -> onContentTextChanged(observable) })

        title = "Choice Dialog"

        dialogPane.styleClass.add("choice-dialog")
        dialogPane.buttonTypes.addAll(*arrayOf<ButtonType>(ButtonType.OK, ButtonType.CANCEL))

        val width = 150.0
        combo = (ComboBox<T>()).setNodeId("comboBox").apply {
            minWidth = width
            this.items.addAll(items)
            maxWidth = java.lang.Double.MAX_VALUE
        }
        GridPane.setHgrow(combo, Priority.ALWAYS)
        GridPane.setFillWidth(combo, true)
        selected = if (this.combo.items.contains(selectedItem)) selectedItem else null

        // With no preselection the first item is chosen, so an untouched dialog confirmed with OK
        // returns the first item; otherwise the given item is selected.
        if (selectedItem == null) {
            this.combo.selectionModel.selectFirst()
        } else {
            this.combo.selectionModel.select(selectedItem)
        }

        this.combo.installTypeAhead()

        layoutContent()

        // Only a button whose data is OK_DONE maps to the combo's selection; any other button, or
        // null, gives null.
        resultConverter = Callback { btnType ->
            if (btnType != null && btnType.buttonData == ButtonBar.ButtonData.OK_DONE) {
                selectedItem2
            } else
                null
        }

    }

    val selectedItem2: T
        get() = combo.selectionModel.selectedItem

    private fun layoutContent() {

        // Clearing first keeps repeated calls from adding the label and combo to the grid a second
        // time.
        grid.children.clear()
        grid.add(label, 0, 0)
        grid.add(combo, 1, 0)
        dialogPane.content = grid

        // Focus is requested on a later run of the FX thread rather than during this call.
        Platform.runLater { focusCombo() }
    }

    private fun focusCombo() {
        combo.requestFocus()
    }

    private fun onContentTextChanged(o: Observable?) {
        layoutContent()
    }

}
