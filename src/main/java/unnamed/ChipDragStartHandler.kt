/*
 * Starts a MOVE drag from a chip. It records the owning slot in DashboardSlot.dragSource and puts
 * the chip's index on the dragboard, and the chip and slot drag-over and drop handlers check both.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.control.Label
import javafx.scene.input.ClipboardContent
import javafx.scene.input.MouseEvent
import javafx.scene.input.TransferMode

internal class ChipDragStartHandler(
    private val slot: DashboardSlot,
    private val chip: Label,
    private val index: Int
) : EventHandler<MouseEvent> {
    override fun handle(event: MouseEvent) {
        onDragDetected(event)
    }

    private fun onDragDetected(event: MouseEvent) {
        // Set before the drag starts, because the over and drop handlers compare it with their
        // slot and refuse the drag otherwise.
        DashboardSlot.dragSource = slot
        val board = chip.startDragAndDrop(TransferMode.MOVE)
        val content = ClipboardContent()
        content.put(DashboardSlot.slotDataFormat, index)
        board.setContent(content)
        event.consume()
    }

}
