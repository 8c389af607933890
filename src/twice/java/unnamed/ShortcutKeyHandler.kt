/*
 * Toggles the debug stage when a key event matches the debug shortcut.
 */
package unnamed

import javafx.event.Event
import javafx.event.EventHandler
import javafx.scene.input.KeyEvent

internal object ShortcutKeyHandler : EventHandler<Event> {

    fun handleShortcut(event: KeyEvent) {
        if (!DebugToolsWindow.Companion.debugShortcut.match(event)) return
        DebugToolsWindow.Companion.toggleDebugStage()
        // The event is consumed only after a match, so other keys keep propagating.
        event.consume()
    }

    override fun handle(event: Event) {
        // Any non-KeyEvent passed here throws a ClassCastException.
        return this.handleShortcut(event as KeyEvent)
    }
}
