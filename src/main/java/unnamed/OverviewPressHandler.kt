/*
 * Records where a drag on the overview starts: the editor's current viewport goes into dragStart
 * and the mouse position into pressX and pressY, which the drag handler measures against.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.MouseEvent

internal class OverviewPressHandler(private val owner: MiniMapPane) : EventHandler<MouseEvent> {

    override fun handle(event: MouseEvent) {
        onMousePressed(event)
    }

    fun onMousePressed(event: MouseEvent) {
        val diagram = this.owner.model.diagramEntry()
        if (diagram != null && this.owner.scale > 0.001) {
            this.owner.dragStart.set(diagram.editor.viewState)
            this.owner.pressX = event.getX()
            this.owner.pressY = event.getY()
        }
    }
}
