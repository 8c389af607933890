/*
 * Handles a modification event for one unit. It first reports the unit as chosen to the comparison
 * tree. It then has the tree item update its selection, refresh its state and notify listeners, in
 * that order.
 */
package unnamed;

import com.alravia.dbschema.diagram.model.TreeUnit;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.TreeItem;

final class TreeModificationHandler2 implements EventHandler {
    final ComparisonTree tree;
    final TreeUnit unit;
    final SelectableTreeItem panel;



    TreeModificationHandler2(ComparisonTree tree, TreeUnit unit, SelectableTreeItem scriptTree) {
        this.tree = tree;
        this.unit = unit;
        this.panel = scriptTree;
    }


    public final void onTreeModified(TreeItem.TreeModificationEvent event) {
        tree.onUnitChosen(unit);
        panel.updateSelection();
        panel.refreshState();
        SelectableTreeItem.notifyChanged(panel);
    }


    @Override
    public void handle(Event event) {
        this.onTreeModified((TreeItem.TreeModificationEvent) event);
    }
}
