/*
 * On every scroll of the table, restarts the owner's revealTimer from the beginning, so its full
 * duration counts again from the latest scroll event.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.ScrollEvent

internal class TableScrollHandler(private val owner: FileExplorerDialog) : EventHandler<ScrollEvent> {
    override fun handle(event: ScrollEvent) = onScroll(event)

    fun onScroll(event: ScrollEvent) {
        owner.revealTimer.playFromStart()
    }
}
