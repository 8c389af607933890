/*
 * Key handler that copies the current cell value on Ctrl+C and consumes that event.
 */
package unnamed

import javafx.event.Event
import javafx.event.EventHandler
import javafx.scene.input.KeyEvent

internal class CopyShortcutHandler(
    private val owner: BrowsePane
) : EventHandler<Event> {
    override fun handle(event: Event) {
        // The cast is unconditional, so any non-key event throws ClassCastException.
        val keyEvent = event as KeyEvent
        if (keyEvent.isControlDown && keyEvent.code.toString() == "C") {
            owner.copyCellValue()
            keyEvent.consume()
        }
    }
}
