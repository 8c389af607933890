/*
 * Passes every input method event straight to the owning editor model's input method handling.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.InputMethodEvent

internal class InputMethodForwarder(private val owner: EditorModel): EventHandler<InputMethodEvent> {
    override fun handle(e: InputMethodEvent) = owner.handleInputMethod(e)
}
