/*
 * Lets a chip accept a MOVE drop only when the dragboard carries a slot item index and the drag
 * began in this same slot, so chips move only within their own slot.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.DragEvent
import javafx.scene.input.TransferMode

internal class ChipDragOverHandler(private val slot: DashboardSlot) : EventHandler<DragEvent> {
    override fun handle(event: DragEvent) {
        onDragOver(event)
    }

    private fun onDragOver(event: DragEvent) {
        if (event.dragboard.hasContent(DashboardSlot.slotDataFormat) && DashboardSlot.dragSource == slot) {
            event.acceptTransferModes(TransferMode.MOVE)
            // Consuming stops the event from bubbling to the slot's own SlotDragOverHandler.
            event.consume()
        }
    }

}
