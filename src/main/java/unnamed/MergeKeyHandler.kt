/*
 * Passes each key event it handles to the merge view, which registers it as a key-pressed filter.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.KeyEvent

internal class MergeKeyHandler(private val merge: MergeView) : EventHandler<KeyEvent> {
    override fun handle(event: KeyEvent) {
        // onKeyPressed consumes only the events matching the next- or previous-change key
        // combination.
        merge.onKeyPressed(event)
    }
}
