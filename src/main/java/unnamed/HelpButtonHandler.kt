/*
 * Consumes the action event, then opens help for the topic given at construction.
 */
package unnamed

import javafx.event.ActionEvent
import javafx.event.EventHandler

internal class HelpButtonHandler(
    private val dialog: DialogBase<*>,
    private val helpTopic: String
) : EventHandler<ActionEvent> {
    override fun handle(event: ActionEvent) {
        event.consume()
        dialog.openHelp(helpTopic)
    }
}
