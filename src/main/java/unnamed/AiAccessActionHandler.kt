/*
 * When the owner's AI access checkbox is clicked on, unchecks it again if the guard, told whether
 * Production is selected, returns false.
 */
package unnamed

import javafx.event.ActionEvent
import javafx.event.EventHandler

internal class AiAccessActionHandler internal constructor(private val owner: ConnectorSettingsPane) :
    EventHandler<ActionEvent> {
    override fun handle(event: ActionEvent) {
        if (!owner.aiAccessBox.isSelected || owner.aiAccessGuard(
                owner.selectedEnvironment() == Environment.Production)) return
        owner.aiAccessBox.isSelected = false
    }
}
