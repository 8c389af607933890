package unnamed

import javafx.event.EventHandler
import javafx.scene.TraversalDirection
import javafx.scene.control.TextArea
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent

/**
 * moves focus to the next or previous field in the window when TAB or shift + TAB is pressed
 * without control, alt or meta
 */
internal class TabKeyTraversal(private val area: TextArea) : EventHandler<KeyEvent> {
    override fun handle(event: KeyEvent) {
        // Modified TAB is left alone so other shortcuts still reach the area.
        if (event.code == KeyCode.TAB && !(event.isControlDown || event.isAltDown || event.isMetaDown)) {
            event.consume()
            area.requestFocusTraversal(if (event.isShiftDown) TraversalDirection.PREVIOUS else TraversalDirection.NEXT)
        }
    }
}
