/*
 * Forwards each key event to the controller's typed-text dispatch together with its owning
 * controller.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.KeyEvent

internal class CompletionKeyDownHandler(private val owner: CompletionController): EventHandler<KeyEvent> {
    override fun handle(event: KeyEvent) = CompletionController.dispatchTypedText(owner, event)
}
