/*
 * Applies the suggestion shown in a completion cell when that cell is clicked with the primary
 * button, as a normal, non-alternative selection.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

internal class CellClickHandler(private val cell: CompletionCell, private val popup: CompletionPopup): EventHandler<MouseEvent> {
    override fun handle(e: MouseEvent) {
        val item = cell.item
        if (e.button == MouseButton.PRIMARY && item != null) {
            popup.applyItem(item, false)
        }
    }
}
