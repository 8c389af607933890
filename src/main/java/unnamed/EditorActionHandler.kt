/*
 * On the spinner editor's action event, commits the form's pending copies value.
 */
package unnamed

import javafx.event.ActionEvent
import javafx.event.EventHandler

internal class EditorActionHandler(private val form: DashboardNameForm) : EventHandler<ActionEvent> {
    override fun handle(event: ActionEvent) = form.commitMaxCopies()
}
