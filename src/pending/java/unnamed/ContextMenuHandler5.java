/*
 * When a context-menu request arrives, shows the owning EditablePane's context menu at the
 * pointer's screen position.
 */
package unnamed;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.input.ContextMenuEvent;

final class ContextMenuHandler5 implements EventHandler {
    final EditablePane owner;

    ContextMenuHandler5(EditablePane editablePane) {
        owner = editablePane;
    }


    public final void onContextMenu(ContextMenuEvent event) {
        // The menu is updated before it is shown, so its items match the pane's state at the
        // moment of the request.
        EditablePane.updateMenu(owner);
        EditablePane.contextMenu(owner).show((Node) EditablePane.menuAnchor(owner), event.getScreenX(), event.getScreenY());
    }


    @Override
    public void handle(Event event) {
        this.onContextMenu((ContextMenuEvent) event);
    }
}
