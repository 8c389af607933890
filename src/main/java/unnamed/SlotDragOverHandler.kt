/*
 * Decides what a slot accepts while something is dragged over it: a chip index from this same slot
 * as a MOVE, or else dragboard text that acceptsText allows as a COPY.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.DragEvent
import javafx.scene.input.TransferMode

internal class SlotDragOverHandler(private val slot: DashboardSlot) : EventHandler<DragEvent> {
    override fun handle(event: DragEvent) {
        onDragOver(event)
    }

    private fun onDragOver(event: DragEvent) {
        val board = event.dragboard
        when {
            board.hasContent(DashboardSlot.slotDataFormat) && DashboardSlot.dragSource == slot -> {
                event.acceptTransferModes(TransferMode.MOVE)
                event.consume()
            }

            // Checked second, so a same-slot chip drag is never treated as text. Events matching
            // neither case stay unconsumed and are refused.
            board.hasString() && slot.acceptsText(board.string) -> {
                event.acceptTransferModes(TransferMode.COPY)
                event.consume()
            }
        }
    }

}
