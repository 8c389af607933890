/*
 * Forwards the pointer leaving the gutter, which hides its tooltip and resets its cursor.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.MouseEvent

internal class GutterExitHandler(private val gutter: LineNumberGutter) : EventHandler<MouseEvent> {
    override fun handle(event: MouseEvent) {
        LineNumberGutter.dispatchExit(gutter)
    }
}
