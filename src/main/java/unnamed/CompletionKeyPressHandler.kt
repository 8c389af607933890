/*
 * Routes key events to the showing completion popup returned by the editor's peekScrollHelper.
 * Keys the popup handles are consumed, while navigation keys it leaves unhandled close it instead.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.KeyEvent

internal class CompletionKeyPressHandler(private val owner: CompletionController): EventHandler<KeyEvent> {
    override fun handle(event: KeyEvent) {
        val popup = owner.editor.peekScrollHelper()
        if (popup != null && popup.isShowing) {
            if (popup.handleKey(event)) {
                event.consume()
            } else if (CompletionController.navigationKeysSet.contains(event.code)) {
                popup.hide()
            }
        }
    }
}
