/*
 * Sends key events received here to the owner's dispatchTableKeyPressed, which holds all the
 * handling logic.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.KeyEvent

internal class TableKeyDownHandler(private val owner: FileExplorerDialog) : EventHandler<KeyEvent> {
    override fun handle(event: KeyEvent) = onKeyDown(event)

    fun onKeyDown(event: KeyEvent) = owner.dispatchTableKeyPressed(event)
}
