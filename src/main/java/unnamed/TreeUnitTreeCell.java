/*
 * Tree-table cell that shows a tree unit's name and, when the unit is also an AbstractUnit, that
 * unit's icon.
 */
package unnamed;

import com.alravia.dbschema.diagram.model.AbstractUnit;
import com.alravia.dbschema.diagram.model.TreeUnit;

import javafx.scene.control.TreeTableCell;

public final class TreeUnitTreeCell extends TreeTableCell<TreeUnit, TreeUnit> {
    TreeUnitTreeCell() {}

    protected void updateCell(TreeUnit treeUnit, boolean z) {
        super.updateItem(treeUnit, z);
        setText(null);
        setGraphic(null);
        if (!z && treeUnit != null) {
            setText(treeUnit.getName());
            // Other tree units get text only, since the graphic was cleared above.
            if (treeUnit instanceof AbstractUnit) {
                setGraphic(((AbstractUnit) treeUnit).getIcon().createNode());
            }
        }
    }

    public void updateItem(TreeUnit item, boolean empty){
        updateCell(item,empty);
    };
}
