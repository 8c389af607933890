/*
 * Forwards pointer moves over the gutter, in local coordinates, to its icon tooltip update.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.MouseEvent

internal class GutterMoveHandler(private val gutter: LineNumberGutter) : EventHandler<MouseEvent> {
    override fun handle(event: MouseEvent) {
        LineNumberGutter.dispatchMove(gutter, event.x, event.y)
    }
}
