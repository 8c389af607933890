/*
 * Handles a drop on a table row by looking up the row's path through the controller and passing
 * the event and that path on.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.control.TableRow
import javafx.scene.input.DragEvent

class DragDropHandler(private val controller: FileExplorerDialog, private val row: TableRow<*>) : EventHandler<DragEvent> {

    override fun handle(event: DragEvent) {
        onDragDropped(event)
    }

    fun onDragDropped(event: DragEvent) {
        // A drop on a row with no path is ignored.
        val path = controller.rowPathOf(row) ?: return
        controller.dispatchDragDrop(event, path)
    }
}
