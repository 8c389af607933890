/*
 * Consumes the action event and opens the context menu against the top side of the anchor button,
 * with no offset.
 */
package unnamed

import javafx.event.ActionEvent
import javafx.event.EventHandler
import javafx.geometry.Side
import javafx.scene.control.Button
import javafx.scene.control.ContextMenu

internal class MenuButtonHandler(
    private val menu: ContextMenu,
    private val anchor: Button
) : EventHandler<ActionEvent> {
    override fun handle(event: ActionEvent) {
        event.consume()
        menu.show(anchor, Side.TOP, 0.0, 0.0)
    }
}
