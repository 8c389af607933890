/*
 * Renders a dependency-tree cell as its unit's name plus an icon. The icon is a highlight icon
 * when the row's relation passes the host's relation filter. Otherwise units that are AbstractUnit
 * get their own icon, and other units get none.
 */
package unnamed;

import com.alravia.dbschema.diagram.model.AbstractUnit;

import javafx.scene.control.TreeTableCell;

public final class AbstractUnitTreeCell extends TreeTableCell<DependencyNode, DependencyNode> {

    final UnitTreeHost owner;

    public AbstractUnitTreeCell(UnitTreeHost treeHost) {
        this.owner = treeHost;
    }

    protected void updateCell(DependencyNode dependencyNode, boolean z) {
        super.updateItem(dependencyNode, z);
        // Cells are reused, so the text and graphic of the previous item are cleared before
        // drawing.
        setGraphic(null);
        setText(null);
        if (dependencyNode != null && !isEmpty()) {
            // True only when the row and its tree item both exist and the relation of that tree
            // item's value matches the host filter; that value is the row's, not this cell's item.
            // A missing row or tree item gives false.
            boolean z2 = (getTableRow() == null || getTableRow().getTreeItem() == null || !UnitTreeHost.getRelationFilter(this.owner).matches(((DependencyNode) getTableRow().getTreeItem().getValue()).getRelation())) ? false : true;
            setText(dependencyNode.getUnit().getName());
            if (z2) {
                setGraphic(IconFactory.INSTANCE.relationIcon().createNode(IconNames.INSTANCE.highlightClass()));
            } else if (dependencyNode.getUnit() instanceof AbstractUnit) {
                setGraphic(((AbstractUnit) dependencyNode.getUnit()).getIcon().createNode());
            }
        }
    }

    public void updateItem(DependencyNode item, boolean empty){
        updateCell(item,empty);
    };
}
