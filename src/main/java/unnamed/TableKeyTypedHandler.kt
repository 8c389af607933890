/*
 * Passes key events received by this handler to the owner's dispatchTreeKeyTyped, and keeps no
 * state of its own.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.KeyEvent

internal class TableKeyTypedHandler(private val owner: FileExplorerDialog) : EventHandler<KeyEvent> {
    override fun handle(event: KeyEvent) = onKeyTyped(event)

    fun onKeyTyped(event: KeyEvent) = owner.dispatchTreeKeyTyped(event)
}
