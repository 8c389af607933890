package unnamed

import javafx.event.EventHandler
import javafx.scene.input.MouseEvent

internal class OverviewDragHandler(private val owner: MiniMapPane) : EventHandler<MouseEvent> {

    override fun handle(event: MouseEvent) {
        onMouseDragged(event)
    }

    /**
     * Converts the mouse movement back to canvas units by dividing by the overview scale, and those to the
     * editor's zoomed scroll pixels, then redraws at once instead of waiting for the next tick.
     */
    fun onMouseDragged(event: MouseEvent) {
        val diagram = this.owner.model.diagramEntry()
        if (diagram != null && this.owner.scale > 0.001) {
            val editor = diagram.editor
            // Copies the start bounds so repeated drags stay relative to the press, not to the
            // last move.
            val tmp = Bounds2(this.owner.dragStart)
            tmp.setLocation(
                tmp.x + ((event.getX() - this.owner.pressX) / this.owner.scale * editor.zoom()).toInt(),
                tmp.y + ((event.getY() - this.owner.pressY) / this.owner.scale * editor.zoom()).toInt()
            )
            editor.setScrollX(tmp.x)
            editor.setScrollY(tmp.y)
            this.owner.onFrame(0)
        }
    }
}
