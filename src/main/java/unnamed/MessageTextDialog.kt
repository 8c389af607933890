/*
 * Shows a message in a read-only, wrapping text area of about 60 columns by 4 rows, with only a
 * close button; applying simply closes the dialog.
 */
package unnamed

import javafx.scene.Node
import javafx.scene.control.TextArea
import javafx.stage.Window

class MessageTextDialog(window: Window, private val message: String) : ButtonTypeDialog(window) {
    override fun createContentPane(): Node {
        val area = TextArea(message)
        area.setEditable(false)
        area.setWrapText(true)
        area.setPrefColumnCount(60)
        area.setPrefRowCount(4)
        return area
    }

    override fun createButtons() {
        addCloseButton()
    }

    override fun apply(): CloseChoice {
        return CloseChoice.CLOSE
    }
}
