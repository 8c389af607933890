/*
 * List cell that shows a diagram group's path with the diagram-group icon, and clears both for
 * empty or null entries.
 */
package unnamed;

import com.alravia.dbschema.schema.DiagramGroup;

import javafx.scene.control.ListCell;

final class DiagramGroupListCell extends ListCell<DiagramGroup> {
    public DiagramGroupListCell() {}

    protected void updateCell(DiagramGroup group, boolean z) {
        super.updateItem(group, z);
        if (!z && group != null) {
            setText(group.path());
            setGraphic(IconRegistry.INSTANCE.diagramGroupIcon().createNode());
        } else {
            // Both are cleared because the cell may have shown another group before.
            setText(null);
            setGraphic(null);
        }
    }

    public void updateItem(DiagramGroup item, boolean empty){
        updateCell(item,empty);
    };
}
