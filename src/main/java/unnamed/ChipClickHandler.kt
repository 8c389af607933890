/*
 * Handles mouse clicks on one chip of a DashboardSlot. A primary double-click asks the slot to
 * replace the item at the chip's index, and a single primary click focuses the chip.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.control.Label
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

internal class ChipClickHandler(
    private val slot: DashboardSlot,
    private val index: Int,
    private val chip: Label
) : EventHandler<MouseEvent> {
    override fun handle(event: MouseEvent) {
        onMouseClicked(event)
    }

    private fun onMouseClicked(event: MouseEvent) {
        if (event.button == MouseButton.PRIMARY && event.clickCount == 2) {
            event.consume()
            DashboardSlot.replaceChip(slot, index)
        } else if (event.button == MouseButton.PRIMARY) {
            // Focus is what lets ChipKeyHandler, registered on the same chip, receive Delete,
            // Backspace and Enter.
            chip.requestFocus()
        }
    }

}
