/*
 * Listens for tree changes on a SyncTreeItem and rebuilds its children.
 */
package unnamed;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.TreeItem;

final class TreeViewHandler implements EventHandler {
    final SyncTreeItem owner;

    TreeViewHandler(final SyncTreeItem syncTreeItem) {
        this.owner = syncTreeItem;
    }

    /**
     * The event's details are ignored; any add, remove or value change triggers a full rebuild.
     */
    public final void onTreeModified(final TreeItem.TreeModificationEvent event) {
        SyncTreeItem.Companion.refreshChildren(this.owner);
    }

    @Override
    public void handle(final Event event) {
        // Events other than TreeModificationEvent fail this cast.
        this.onTreeModified((TreeItem.TreeModificationEvent) (Object) event);
    }
}
