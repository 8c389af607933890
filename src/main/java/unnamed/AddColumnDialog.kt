/*
 * Shows a dialog with one type-ahead combo box listing every given column and its sub-columns, and
 * yields the chosen column when OK is pressed. On OK, apply stores the combo's value as the
 * result, and the result converter passes that result on; any other button gives null.
 */
package unnamed

import com.alravia.dbschema.schema.Column
import javafx.scene.Node
import javafx.scene.control.ButtonBar
import javafx.scene.control.ButtonType
import javafx.scene.control.ComboBox
import javafx.scene.layout.VBox
import javafx.stage.Window

class AddColumnDialog(
    window: Window?,
    resources: Localizer2,
    list: List<Column>,
) : DialogBase<Column?>(window) {
    private val columnCombo = rx.comboBox<Column?>("columnCombo")

    init {
        resources.registerAction("addColumnDialog", this)
        populateComboBox(columnCombo, list)
        columnCombo.installTypeAhead()
        setResultConverter { b: ButtonType? ->
            resultFromButton(
                this,
                b
            )
        }
    }

    /**
     * Recurses depth first, so each sub-column comes right after its parent: columns A (holding
     * A1) and B are listed as A, A1, B.
     */
    fun populateComboBox(box: ComboBox<Column?>, list: List<Column>) {
        for (column in list) {
            box.items.add(column)
            populateComboBox(box, column.getSubColumns())
        }
    }

    override fun createContentPane(): Node? {
        return ((VBox().spaceVBox()).padVBox()).addChildren(columnCombo)
    }

    override fun createButtons() {
        addOkButton()
        addCancelButton()
    }

    public override fun apply(): CloseChoice {
        setResult(columnCombo.getValue())
        return CloseChoice.CLOSE
    }

    companion object {
        private fun resultFromButton(dialog: AddColumnDialog, type: ButtonType?): Column? {
            return if (type != null && type.getButtonData() === ButtonBar.ButtonData.OK_DONE) dialog.getResult() as Column? else null
        }
    }
}
