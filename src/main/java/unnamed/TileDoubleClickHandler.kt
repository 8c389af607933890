/*
 * Handles mouse clicks on one DBMS tile. Only a primary-button double click acts: it selects this
 * tile's name in the grid, then invokes the grid's onDoubleClick if one is set.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

internal class TileDoubleClickHandler(
    private val gridPane: DbmsGridPane,
    private val name: String,
) : EventHandler<MouseEvent> {

    override fun handle(
        e: MouseEvent,
    ) {

        if (
            e.button != MouseButton.PRIMARY ||
            e.clickCount != 2
        ) {
            return
        }

        gridPane.setSelectedDbms(name)

        gridPane.onDoubleClick?.invoke()
    }
}
