/*
 * Finishes a chip move when the chip is dropped on another chip of the same slot. The dragged
 * index is read from the dragboard, and the item goes to this chip's position.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.DragEvent

internal class ChipDropHandler(
    private val slot: DashboardSlot,
    private val index: Int
) : EventHandler<DragEvent> {
    override fun handle(event: DragEvent) {
        onDragDropped(event)
    }

    private fun onDragDropped(event: DragEvent) {
        if (event.dragboard.hasContent(DashboardSlot.slotDataFormat) && DashboardSlot.dragSource == slot) {
            // The item lands just before the target chip. For example, dragging 0 onto chip 2 of
            // [A,B,C] removes A and inserts it at 1, giving [B,A,C].
            DashboardSlot.moveChip(slot, event.dragboard.getContent(DashboardSlot.slotDataFormat) as Int, index)
            event.isDropCompleted = true
            event.consume()
        }
    }

}
