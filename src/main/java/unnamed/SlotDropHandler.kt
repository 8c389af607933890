/*
 * Completes drops on the slot's own area, with the same two cases as SlotDragOverHandler. A
 * same-slot chip is moved to the end, and accepted text is added through addItem.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.DragEvent

internal class SlotDropHandler(private val slot: DashboardSlot) : EventHandler<DragEvent> {
    override fun handle(event: DragEvent) {
        onDragDropped(event)
    }

    private fun onDragDropped(event: DragEvent) {
        val board = event.dragboard
        when {
            board.hasContent(DashboardSlot.slotDataFormat) && DashboardSlot.dragSource == slot -> {
                // Passing items.size puts the chip last, because moveItem shifts the target down
                // by one after removal and then clamps it.
                DashboardSlot.moveChip(slot, board.getContent(DashboardSlot.slotDataFormat) as Int, slot.items.size)
                event.isDropCompleted = true
            }

            board.hasString() && slot.acceptsText(board.string) -> {
                slot.addItem(board.string)
                event.isDropCompleted = true
            }
        }
        // The event is consumed even when neither case matched, and isDropCompleted then stays
        // false.
        event.consume()
    }

}
