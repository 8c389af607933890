/*
 * Lets the user pick a column from one table and the column it references in another, each from a
 * type-ahead combo box filled with the given columns and their sub-columns. The content pane puts
 * each combo next to a label built from its table name, with a references label between the two
 * rows. On OK the two selections come back as a Pair of from and to columns, and either one may be
 * null if nothing was chosen; other buttons give null.
 */
package unnamed

import com.alravia.dbschema.schema.Column
import javafx.scene.Node
import javafx.scene.control.ButtonBar
import javafx.scene.control.ButtonType
import javafx.scene.control.ComboBox
import javafx.scene.layout.HBox
import javafx.scene.layout.VBox
import javafx.stage.Window
import javafx.util.Pair

class AddColumnsDialog(
    window: Window?,
    private val resources: Localizer2,
    private val fromTableName: String,
    private val toTableName: String,
    fromColumns: List<Column>,
    toColumns: List<Column>,
) : DialogBase<Pair<*, *>?>(window) {
    private val fromCombo = rx.comboBox<Column?>("columnFromCombo")
    private val toCombo = rx.comboBox<Column?>("columnToCombo")

    init {
            resources.registerAction("addColumnsDialog", this)
        populateComboBox(this.fromCombo, fromColumns)
        populateComboBox(this.toCombo, toColumns)
        this.fromCombo.installTypeAhead()
        this.toCombo.installTypeAhead()
        setResultConverter { b: ButtonType? ->
            resultFromButton(
                this,
                b
            )
        }
    }

    /**
     * Adds the columns depth first, so nested columns appear directly after their parent.
     */
    fun populateComboBox(box: ComboBox<Column?>, list: List<Column>) {
        for (column in list) {
            box.items.add(column)
            populateComboBox(box, column.getSubColumns())
        }
    }

    override fun createContentPane(): Node? {
        val fromLbl = resources.label("columnFromLabel", this.fromTableName)
        // Mnemonic parsing is turned off so an underscore in a table name is shown as written
        // instead of marking a shortcut key.
        fromLbl.setMnemonicParsing(false)
        val toLbl = resources.label("columnToLabel", this.toTableName)
        toLbl.setMnemonicParsing(false)
        val content = (VBox().spaceVBox()).padVBox()
        val fromBox = HBox().spaceHBox()
        val toBox = HBox().spaceHBox()
        content.children.addAll(
            fromBox.addChildren(fromLbl, this.fromCombo),
            resources.label("columnReferencesLabel"),
            toBox.addChildren(toLbl, this.toCombo)
        )
        return content
    }

    override fun createButtons() {
        addOkButton()
        addCancelButton()
    }

    public override fun apply(): CloseChoice {
        setResult(Pair<Any?, Any?>(this.fromCombo.getValue(), this.toCombo.getValue()))
        return CloseChoice.CLOSE
    }

    companion object {
        private fun resultFromButton(dialog: AddColumnsDialog, type: ButtonType?): Pair<*, *>? {
            return if (type != null && type.getButtonData() === ButtonBar.ButtonData.OK_DONE) dialog.getResult() as Pair<*, *>? else null
        }
    }
}
