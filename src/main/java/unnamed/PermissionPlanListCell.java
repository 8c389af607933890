/*
 * List cell that shows only a permission plan's name as text, or no text for empty or null
 * entries, and keeps the owning dialog in owner.
 */
package unnamed;

import com.alravia.dbschema.schema.security.PermissionPlan;

import javafx.scene.control.ListCell;

final class PermissionPlanListCell extends ListCell<PermissionPlan> {

    public PermissionPlanListCell(PermissionPlanDialog permissionPlanDialog) {
        super();
        this.owner = permissionPlanDialog;
    }

    protected void updateCell(PermissionPlan permissionPlan, boolean z) {
        super.updateItem(permissionPlan, z);
        setText(z || permissionPlan == null ? null : permissionPlan.getName());
    }

    public void updateItem(PermissionPlan item, boolean empty){
        updateCell(item,empty);
    };

    final PermissionPlanDialog owner;
}
