/*
 * Opens the row's entry through the owner on a double-click. Single clicks and clicks on empty
 * filler rows are ignored.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.control.TableRow
import javafx.scene.input.MouseEvent

internal class RowDoubleClickHandler(
    private val row: TableRow<ObservableItem>,
    private val owner: FileExplorerDialog,
) : EventHandler<MouseEvent> {
    override fun handle(event: MouseEvent) = onDoubleClick(event)

    fun onDoubleClick(event: MouseEvent) {
        if (event.clickCount == 2 && !row.isEmpty) owner.open()
    }
}
