/*
 * Handles key events for the table by passing them to the owner's dispatchTableKeyTyped, which
 * holds the actual logic.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.KeyEvent

internal class TableKeyPressHandler(private val owner: FileExplorerDialog) : EventHandler<KeyEvent> {
    override fun handle(event: KeyEvent) = onKeyPressed(event)

    fun onKeyPressed(event: KeyEvent) = owner.dispatchTableKeyTyped(event)
}
