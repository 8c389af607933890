package unnamed

import javafx.scene.Node
import javafx.scene.control.TextArea
import javafx.scene.layout.BorderPane
import javafx.stage.Window

/** Edits one text value, such as the argument of a validation rule; [getText] answers it after OK. */
class ValueEditDialog(window: Window, value: String?) : ButtonTypeDialog(window) {

    private val textArea: TextArea = rx.textArea("valueArea").apply {
        text = value
        prefRowCount = 6
        prefColumnCount = 50
    }

    init {
        setInitFocusedNode(textArea)
    }

    override fun createContentPane(): Node = BorderPane(textArea)

    fun getText(): String? = textArea.text
}
