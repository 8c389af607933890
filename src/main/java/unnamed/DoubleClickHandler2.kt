/*
 * Runs the pane's onNewConnection when a non-empty cell is double-clicked with the primary button,
 * and ignores all other clicks.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

internal class DoubleClickHandler2(
  private val cell: ConnectorListCell2,
  private val pane: ConnectionListPane,
) : EventHandler<MouseEvent> {
  override fun handle(event: MouseEvent) {
    if (!cell.isEmpty && event.button == MouseButton.PRIMARY && event.clickCount == 2) {
      pane.onNewConnection?.invoke()
    }
  }
}
