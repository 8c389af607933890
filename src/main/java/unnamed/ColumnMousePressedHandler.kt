/*
 * Any mouse press on the header marks the column as selected for filtering; a primary press
 * without the shortcut key also toggles its sort.
 */
package unnamed

import com.alravia.dbschema.diagram.model.Attribute
import javafx.event.EventHandler
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

internal class ColumnMousePressedHandler(private val column: AttributeColumn, private val attribute: Attribute) :
    EventHandler<MouseEvent> {

    fun onMousePressed(event: MouseEvent) {
        column.table.setSelectedColumn(column)
        if (MouseButton.PRIMARY == event.button && !event.isShortcutDown) {
            column.toggleSort(attribute)
        }
    }

    override fun handle(event: MouseEvent) {
        onMousePressed(event)
    }
}
