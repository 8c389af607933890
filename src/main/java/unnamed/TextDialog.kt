/*
 * Shows the text for editing in a resizable dialog and returns the edited text on OK, or null for
 * any other button.
 */
package unnamed

import javafx.application.Platform
import javafx.scene.control.ButtonType
import javafx.scene.control.Dialog
import javafx.scene.control.TextArea
import javafx.stage.Window

class TextDialog(
    window: Window,
    title: String,
    text: String?
) : Dialog<String>() {

    init {
        val area = TextArea(text).apply {
            prefWidth = 800.0
            prefHeight = 600.0
        }

        this.title = title
        initOwner(window)
        isResizable = true
        dialogPane.buttonTypes.addAll(ButtonType.OK, ButtonType.CANCEL)
        dialogPane.content = area

        // Deferred with runLater so that focus is requested after this constructor, once the
        // caller has shown the dialog.
        Platform.runLater { area.requestFocus() }

        setResultConverter { result ->
            if (result == ButtonType.OK) area.text else null
        }
    }
}
