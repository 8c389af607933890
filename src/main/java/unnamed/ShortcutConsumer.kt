/*
 * Attached by DashboardPane as a KEY_PRESSED handler; consuming a matching event stops its further
 * dispatch.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.KeyEvent

/** Consumes Shortcut+Z key presses. */
object ShortcutConsumer : EventHandler<KeyEvent> {
    fun consumeIfShortcut(event: KeyEvent) {
        if (DashboardPane.shortcut.match(event)) event.consume()
    }

    override fun handle(event: KeyEvent) = consumeIfShortcut(event)
}
