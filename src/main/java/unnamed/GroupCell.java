/*
 * List cell that shows a group's name as plain text; empty rows and null groups stay blank, and
 * any reused content is cleared first.
 */
package unnamed;

import com.alravia.dbschema.diagram.model.Group;

import javafx.scene.control.ListCell;

public final class GroupCell extends ListCell {
    protected void updateCellItem(Group group, boolean z) {
        super.updateItem(group, z);
        setText(null);
        setGraphic(null);
        if (group == null || z) {
            return;
        }
        setText(group.getName());
    }

    @Override // javafx.scene.control.Cell
    public void updateItem(Object obj, boolean z) {
        updateCellItem((Group) obj, z);
    }
}
