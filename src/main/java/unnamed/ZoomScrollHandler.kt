/*
 * With Ctrl or Meta held, turns a scroll into zoom steps on the control. The event is consumed
 * even when no step results.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.ScrollEvent

internal class ZoomScrollHandler(private val owner: EditorModel, private val control: CodeEditor2) : EventHandler<ScrollEvent> {
    override fun handle(event: ScrollEvent) {
        if (event.isControlDown || event.isMetaDown) {
            // A zero multiplierY skips zooming and so avoids dividing by zero.
            if (event.multiplierY != 0.0) {
                // Turn the scroll delta into a signed number of zoom steps.
                val steps = EditorModel.zoomSteps(owner).accumulate(event.deltaY / event.multiplierY)
                val absSteps = Math.abs(steps)
                // Runs once for each step: steps -2 zooms out twice, and 0 does nothing.
                for (i in 0..<absSteps) {
                    if (steps > 0) {
                        control.zoomIn()
                    } else {
                        control.zoomOut()
                    }
                }
            }
            event.consume()
        }
    }
}
