/*
 * On a double click, opens the ScriptFileNode of the tree's selected item through
 * ScriptTree.openNode.
 */
package unnamed;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.TreeItem;
import javafx.scene.input.MouseEvent;

final class TreeDoubleClickHandler implements EventHandler {
    final ScriptTree owner;



    TreeDoubleClickHandler(ScriptTree scriptTree) {
        owner = scriptTree;
    }


    public final void onDoubleClick(MouseEvent event) {
        if (event.getClickCount() == 2) {
            // With no item selected there is nothing to open, and the double click is ignored.
            if (ScriptTree.treeView(owner).getSelectionModel().getSelectedItem() != null) {
                ScriptTree.openNode(owner, (ScriptFileNode) ((TreeItem) ScriptTree.treeView(owner).getSelectionModel().getSelectedItem()).getValue());
            }
        }
    }


    @Override
    public void handle(Event event) {
        this.onDoubleClick((MouseEvent) event);
    }
}
