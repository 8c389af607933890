/*
 * Calls the supplied action when Escape is pressed, then consumes the event so it stops
 * propagating to other handlers.
 */
package unnamed

import javafx.event.Event
import javafx.event.EventHandler
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent

class EscapeKeyHandler(private val onEscape: () -> Unit) : EventHandler<Event> {

    override fun handle(event: Event) {
        val iEvt = event as KeyEvent
        if (iEvt.code == KeyCode.ESCAPE) {
            onEscape.invoke()
            event.consume()
        }
    }
}
