/*
 * Listens for check box tree item modification events and, on each, asks the owning
 * FlowDiagramDialog to schedule a preview. handle casts every event to TreeModificationEvent
 * first.
 */
package unnamed;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.CheckBoxTreeItem.TreeModificationEvent;

final class CheckTreeModifiedHandler implements EventHandler {
    final FlowDiagramDialog owner;
    CheckTreeModifiedHandler(FlowDiagramDialog owner) {
        this.owner = owner;
    }

    public final void onModified(TreeModificationEvent modification) {
        this.owner.schedulePreview();
    }

    @Override
    public void handle(Event event) {
        this.onModified((TreeModificationEvent)event);
    }
}
