/*
 * Turns Ctrl+Enter in the input area into a send, or a cancel while a response is running.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent

internal class SendKeyHandler(
    private val pane: AiEditorPane
) : EventHandler<KeyEvent> {

    fun onKeyPressed(event: KeyEvent) {
        if (event.code == KeyCode.ENTER && event.isControlDown) {
            // Consumed so the TextArea does not also insert a newline.
            event.consume()
            pane.askOrCancel()?.let { pane.getDialogs().runTask(it) }
        }
    }

    override fun handle(event: KeyEvent) {
        onKeyPressed(event)
    }
}
