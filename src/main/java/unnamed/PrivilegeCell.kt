/*
 * A table cell with a centred checkbox showing whether a grant holds one named privilege. The box
 * appears only when the database system lists that privilege for the grant's object type. Toggling
 * it sends the new state to the dialog through setPrivilegeGranted.
 */
package unnamed

import com.alravia.dbschema.schema.security.PrincipalGrant
import javafx.event.ActionEvent
import javafx.geometry.Pos
import javafx.scene.control.CheckBox
import javafx.scene.control.TableCell

internal class PrivilegeCell(
    private val dialog: PermissionPlanDialog,
    private val privilege: String
) : TableCell<Any?, PrincipalGrant?>() {
    private val checkBox: CheckBox

    init {
        checkBox = CheckBox()
        setAlignment(Pos.CENTER)
        // The handler is installed once and reads the cell's current item at click time, so it
        // stays correct when the cell is reused for another row.
        checkBox.setOnAction { onToggle(this@PrivilegeCell, dialog, it) }
    }

    protected fun updateGrant(grant: PrincipalGrant?, empty: Boolean) {
        super.updateItem(grant, empty)
        setGraphic(null)
        if (!empty && grant != null) {
            val permitted =
                dialog.dbms.securityPrivileges(grant.objectType.name.uppercase())
            if (permitted.any { it.equals(privilege, ignoreCase = true) }) {
                checkBox.isSelected =
                    grant.privileges.any { it.equals(privilege, ignoreCase = true) }
                setGraphic(checkBox)
            }
        }
    }

    protected override fun updateItem(grant: PrincipalGrant?, empty: Boolean) {
        updateGrant(grant, empty)
    }

    companion object {
        private fun onToggle(cell: PrivilegeCell, dialog: PermissionPlanDialog, event: ActionEvent) {
            val grant = cell.item
            // Rows without a grant are ignored, since no grant exists to update.
            if (grant != null) {
                dialog.setPrivilegeGranted(
                    grant,
                    cell.privilege,
                    cell.checkBox.isSelected
                )
            }
        }
    }
}
