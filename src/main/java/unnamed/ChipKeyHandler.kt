/*
 * Gives a focused chip keyboard actions: Delete or Backspace removes its item, and Enter starts
 * the same replacement as a double-click. Other keys are not consumed and pass on.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent

internal class ChipKeyHandler(
    private val slot: DashboardSlot,
    private val index: Int
) : EventHandler<KeyEvent> {
    override fun handle(event: KeyEvent) {
        onKeyPressed(event)
    }

    private fun onKeyPressed(event: KeyEvent) {
        when (event.code) {
            KeyCode.DELETE, KeyCode.BACK_SPACE -> {
                event.consume()
                // The index was captured when the chip was built, and it stays current because
                // every change rebuilds all chips with new handlers.
                DashboardSlot.deleteChip(slot, index)
            }

            KeyCode.ENTER -> {
                event.consume()
                DashboardSlot.replaceChip(slot, index)
            }

            else -> {}
        }
    }

}
