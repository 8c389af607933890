/*
 * Routes a click on an action control to SyncActionCell.onButtonClicked with the bound cell and
 * action; handle casts every event to MouseEvent.
 */
package unnamed

import com.alravia.dbschema.dbms.sync.engine.nodes.SyncAction

import javafx.event.Event
import javafx.event.EventHandler
import javafx.scene.input.MouseEvent

internal class ActionMouseHandler(
    private val cell: SyncActionCell,
    private val action: SyncAction
) : EventHandler<Event> {

    override fun handle(event: Event) = onMouseClicked(event as MouseEvent)

    fun onMouseClicked(event: MouseEvent) {
        SyncActionCell.onButtonClicked(cell, action, event)
    }
}
