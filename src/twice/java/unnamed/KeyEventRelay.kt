/*
 * Relays generic events to the grid's key-press dispatch by casting each one to KeyEvent, so it
 * can be registered as an untyped handler.
 */
package unnamed

import javafx.event.Event
import javafx.event.EventHandler
import javafx.scene.input.KeyEvent

/**
 * Forwards key events to an [EditableGrid2].
 */
private class KeyEventRelay(
    private val owner: EditableGrid2
) : EventHandler<Event> {

    fun handleKey(event: KeyEvent) {
        EditableGrid2.dispatchKeyPressed(owner, event)
    }

    override fun handle(event: Event) {
        // A non-key event throws ClassCastException here, so this handler must only receive key
        // events.
        handleKey(event as KeyEvent)
    }
}
