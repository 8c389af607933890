/*
 * Handler for a text area that swallows ENTER presses and re-fires them on the area's parent
 * instead.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.control.TextArea
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent

internal class EnterKeyForwarder(private val area: TextArea) : EventHandler<KeyEvent> {
    override fun handle(event: KeyEvent) {
        val parent = area.parent
        if (event.code == KeyCode.ENTER && parent != null) {
            // Consuming first keeps the area from handling ENTER itself.
            event.consume()
            parent.fireEvent(event.copyFor(parent, parent))
        }
    }
}
