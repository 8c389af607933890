/*
 * Opens a DashboardChartTile on a primary-button double-click by calling its onOpen. The event is
 * consumed in that case, and any other click passes on untouched.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

internal class ChartTileClickHandler(private val tile: DashboardChartTile) : EventHandler<MouseEvent> {
    override fun handle(event: MouseEvent) {
        onMouseClicked(event)
    }

    private fun onMouseClicked(event: MouseEvent) {
        if (event.button == MouseButton.PRIMARY && event.clickCount == 2) {
            event.consume()
            tile.onOpen()
        }
    }

}
