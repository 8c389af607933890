/*
 * Forwards mouse clicks on the gutter to the gutter's private click handling.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.MouseEvent

internal class GutterClickHandler(private val gutter: LineNumberGutter) : EventHandler<MouseEvent> {
    override fun handle(event: MouseEvent) {
        LineNumberGutter.dispatchClick(gutter, event)
    }
}
