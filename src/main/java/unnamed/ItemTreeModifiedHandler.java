/*
 * On each check box tree modification event, calls the static DiagramProcessDiffDialog.refresh
 * with the owning dialog. handle casts every event to TreeModificationEvent without checking it
 * first.
 */
package unnamed;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.CheckBoxTreeItem.TreeModificationEvent;

final class ItemTreeModifiedHandler implements EventHandler {
    final DiagramProcessDiffDialog owner;
    ItemTreeModifiedHandler(DiagramProcessDiffDialog owner) {
        this.owner = owner;
    }

    public final void onModified(TreeModificationEvent modification) {
        DiagramProcessDiffDialog.refresh(this.owner);
    }

    @Override
    public void handle(Event event) {
        this.onModified((TreeModificationEvent)event);
    }
}
