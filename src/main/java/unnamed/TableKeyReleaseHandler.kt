/*
 * Passes key events received by this handler to the owner's dispatchTreeKeyPressed, and keeps no
 * state of its own.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.KeyEvent

internal class TableKeyReleaseHandler(private val owner: FileExplorerDialog) : EventHandler<KeyEvent> {
    override fun handle(event: KeyEvent) = onKeyReleased(event)

    fun onKeyReleased(event: KeyEvent) = owner.dispatchTreeKeyPressed(event)
}
