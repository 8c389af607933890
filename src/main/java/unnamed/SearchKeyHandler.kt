/*
 * Moves focus into the search field's suggestion menu when Down is pressed while it is showing;
 * other keys pass untouched and no event is consumed.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent

internal class SearchKeyHandler(private val searchField: SearchField2) : EventHandler<KeyEvent> {

    override fun handle(event: KeyEvent) {
        handleKeyPressed(event)
    }

    fun handleKeyPressed(event: KeyEvent) {
        if (event.code == KeyCode.DOWN) {
            if (searchField.suggestionMenu_.isShowing) {
                searchField.suggestionMenu_.requestFocus()
            }
        }
    }
}
