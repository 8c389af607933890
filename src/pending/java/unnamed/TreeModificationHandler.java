/*
 * Reacts to any change in a dependency tree by reloading the model's related nodes, then
 * refreshing the listener's rows, and finally its selection. The event's details are not read.
 */
package unnamed;

import javafx.event.EventHandler;
import javafx.scene.control.TreeItem.TreeModificationEvent;

final class TreeModificationHandler implements EventHandler<TreeModificationEvent<DependencyNode>> {

    final DependencyNode model;

    final TreeChangeListener listener;

    TreeModificationHandler(DependencyNode model, TreeChangeListener listener) {
        this.model = model;
        this.listener = listener;
    }

    public final void onTreeModified(TreeModificationEvent<DependencyNode> treeModificationEvent) {
        this.model.loadRelatedNodes();
        this.listener.refreshRows();
        this.listener.refreshSelection();
    }

    public void handle(TreeModificationEvent<DependencyNode> event){
        onTreeModified(event);
    }
}
