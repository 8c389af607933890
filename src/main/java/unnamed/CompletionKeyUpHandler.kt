/*
 * Forwards each key event to the controller's edit-key dispatch together with its owning
 * controller.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.KeyEvent

internal class CompletionKeyUpHandler(private val owner: CompletionController): EventHandler<KeyEvent> {
    override fun handle(event: KeyEvent) = CompletionController.dispatchEditKey(owner, event)
}
