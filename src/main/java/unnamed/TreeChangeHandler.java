/*
 * Reacts to any change in an add-on tree item by triggering its load and then refreshing it with
 * the diagram's current filter.
 */
package unnamed;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.TreeItem;

final class TreeChangeHandler implements EventHandler {
    final AddOnTreeItem tree;
    final DiagramController diagram;

    TreeChangeHandler(AddOnTreeItem tree, DiagramController diagram) {
        this.tree = tree;
        this.diagram = diagram;
    }

    public final void onTreeChanged(TreeItem.TreeModificationEvent event) {
        AddOnTreeItem.triggerLoad(this.tree);
        // The refresh comes after the load is triggered and always passes false as its second
        // argument.
        this.tree.refresh(this.diagram.filter(), false);
    }

    @Override
    public void handle(Event e) {
        // Any event that is not a tree modification event throws ClassCastException.
        this.onTreeChanged((TreeItem.TreeModificationEvent) e);
    }
}
