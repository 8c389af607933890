/*
 * Edits the alias of an AbstractAttributeUnit in a dialog. createContentPane copies the current
 * alias into a 20-column text field and focuses it, and apply writes the field text straight back
 * to the model before closing. The model is changed only in apply, so closing any other way leaves
 * the alias as it was.
 */
package unnamed

import javafx.scene.Node
import javafx.scene.control.TextField
import javafx.scene.layout.HBox

class AliasEditPane(workspace: WorkspaceProvider, private val aliasModel: AbstractAttributeUnit) : ButtonTypeDialog(workspace) {
    private val aliasField: TextField = rx.textField("fieldAlias")

    init {
        aliasField.prefColumnCount = 20
    }

    override fun createContentPane(): Node {
        aliasField.text = aliasModel.alias
        val box = HBox().spaceHBoxWide().padRegion()
        box.children.addAll(rx.label("alias"), aliasField)
        setInitFocusedNode(aliasField)
        return box
    }

    override fun createButtons() {
        addOkButton()
        addCancelButton()
        addHelpButton("query-builder.html")
    }

    override fun apply(): CloseChoice {
        aliasModel.alias = aliasField.text
        return CloseChoice.CLOSE
    }
}
