/*
 * Swallows Command+Q key events while the owning workspace reports quitting is not allowed,
 * stopping their propagation; all other keys pass through untouched.
 */
package unnamed

import javafx.event.Event
import javafx.event.EventHandler
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent

/** Consumes Cmd+Q while the workspace does not allow quitting. */
class MetaQKeyFilter(private val owner: Workspace) : EventHandler<Event> {
    override fun handle(event: Event) = consumeMetaQ(event as KeyEvent)

    fun consumeMetaQ(event: KeyEvent) {
        if (event.isMetaDown && event.code === KeyCode.Q && !owner.isQuitAllowed()) {
            event.consume()
        }
    }
}
