/*
 * Passes each key event to the diff view, which consumes it only when it matches a
 * change-navigation shortcut.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.KeyEvent

internal class DiffViewKeyHandler(private val view: DiffView) : EventHandler<KeyEvent> {
    override fun handle(event: KeyEvent) {
        onKeyPressed(event)
    }

    fun onKeyPressed(event: KeyEvent) {
        view.handleKeyPress(event)
    }
}
