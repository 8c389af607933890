package unnamed

import javafx.event.EventHandler
import javafx.scene.input.ClipboardContent
import javafx.scene.input.MouseEvent
import javafx.scene.input.TransferMode

internal class DragStartHandler3(private val cell: TaskListCell) : EventHandler<MouseEvent> {
    override fun handle(event: MouseEvent) {
        onDragDetected(event) }

    private fun onDragDetected(event: MouseEvent) {
        // Empty cells start no drag, so the item below is only read for cells that hold one.
        if (!cell.isEmpty) {
            // COPY only: the drop target gets the text shown (the task's toString) while the task stays in the list.
            val db = cell.startDragAndDrop(TransferMode.COPY)
            val content = ClipboardContent()
            content.putString(cell.item!!.toString())
            db.setContent(content) } } }
