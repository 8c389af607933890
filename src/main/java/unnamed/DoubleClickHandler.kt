/*
 * Reacts to mouse clicks on a source tree cell. A primary-button double click on a SourceItem
 * consumes the event and passes that source to the pane's onSourceFailed callback.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

internal class DoubleClickHandler(
    private val cell: SourceTreeCell,
    private val owner: DataSourcesPane,
) : EventHandler<MouseEvent> {
    override fun handle(event: MouseEvent) {
        // Cells that hold any other label, or nothing, ignore every click.
        val data = (cell.item as? SourceItem)?.source ?: return
        if (event.button == MouseButton.PRIMARY && event.clickCount == 2) {
            event.consume()
            // A double click edits the source, as the pane's editSource does.
            owner.callbacks.onSourceFailed(data)
        }
    }
}
