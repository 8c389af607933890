/*
 * On a key event that matches the shortcut, focuses the controller's search field, selects all its
 * text and consumes the event so it goes no further. Other keys pass through untouched.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.KeyCombination
import javafx.scene.input.KeyEvent

class SelectAllShortcutHandler(val selectAllShortcut: KeyCombination,
                               val controller: FileExplorerDialog) : EventHandler<KeyEvent> {

    override fun handle(event: KeyEvent) {
        controller.apply {
            when {
                selectAllShortcut.match(event) -> {
                    searchField.requestFocus()
                    searchField.selectAll()
                    event.consume()
                }
            }
        }
    }

    /**
     * Does the same as handle, for callers that invoke it directly instead of through event
     * dispatch.
     */
    fun onShortcutPressed(event: KeyEvent) {
        controller.apply {
            when {
                selectAllShortcut.match(event) -> {
                    searchField.requestFocus()
                    searchField.selectAll()
                    event.consume()
                }
            }
        }
    }
}
