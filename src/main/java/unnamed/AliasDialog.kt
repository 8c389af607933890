/*
 * Shows a dialog for editing one table's alias. The field is filled from the target when the
 * content pane is built, and OK writes the text back and closes the dialog.
 */
package unnamed

import javafx.scene.Node
import javafx.scene.control.TextField
import javafx.scene.layout.HBox

class AliasDialog(
    provider: WorkspaceProvider,
    private val aliasTarget: DiagramTable2
) : ButtonTypeDialog(provider) {
    private val aliasField: TextField = rx.textField("fieldAlias")

    init { aliasField.prefColumnCount = 20 }

    override fun createContentPane(): Node {
        // The field is read from the target when the pane is built, so it starts from the target's
        // current alias.
        aliasField.text = aliasTarget.getAlias()
        val msgBox = (HBox().spaceHBoxWide()).padRegion() as HBox
        msgBox.children.addAll(rx.label("alias"), aliasField)
        setInitFocusedNode(aliasField)
        return msgBox
    }

    override fun createButtons() {
        addOkButton()
        addCancelButton()
        addHelpButton("query-builder.html")
    }

    override fun apply(): CloseChoice {
        aliasTarget.setAlias(aliasField.text)
        return CloseChoice.CLOSE
    }
}
