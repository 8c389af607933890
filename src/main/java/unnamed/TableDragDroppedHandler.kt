/*
 * Routes drops onto the file table to the owner's drop dispatch, targeting the folder currently
 * shown rather than any row.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.DragEvent

internal class TableDragDroppedHandler(private val owner: FileExplorerDialog) : EventHandler<DragEvent> {
    override fun handle(event: DragEvent) = onDragDropped(event)

    fun onDragDropped(event: DragEvent) = owner.dispatchDragDrop(event, owner.currentFolder)
}
