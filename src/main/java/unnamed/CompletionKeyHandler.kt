/*
 * Forwards each key event to the controller's key-pressed dispatch together with its owning
 * controller.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.KeyEvent

internal class CompletionKeyHandler(private val owner: CompletionController): EventHandler<KeyEvent> {
    override fun handle(event: KeyEvent) = CompletionController.dispatchKeyPressed(owner, event)
}
