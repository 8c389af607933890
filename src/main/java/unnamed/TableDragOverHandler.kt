/*
 * Routes drag-over events on the file table to the owner's dispatch, targeting the folder
 * currently shown rather than any row.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.DragEvent

internal class TableDragOverHandler(private val owner: FileExplorerDialog) : EventHandler<DragEvent> {
    override fun handle(event: DragEvent) = onDragOver(event)

    fun onDragOver(event: DragEvent) = owner.dispatchDragOver(event, owner.currentFolder)
}
