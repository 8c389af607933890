/*
 * Context-menu handler for a diagram. It refills the diagram's shared menu from the model, the
 * model's root unit and the current selection, then shows that menu at the pointer's screen
 * position.
 */
package unnamed;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.ContextMenuEvent;

final class ContextMenuHandler3 implements EventHandler {
    final DiagramController owner;

    ContextMenuHandler3(DiagramController owner) {
        this.owner = owner;
    }

    public final void onContextMenu(ContextMenuEvent event) {
        ContextMenuController.INSTANCE.populate(DiagramController.modelOf(this.owner), DiagramController.modelOf(this.owner).rootUnit(), DiagramController.menuOf(this.owner), this.owner.selectedUnits());
        // The menu is shown only after populate, so its items match this request and not an
        // earlier one.
        DiagramController.menuOf(this.owner).show(DiagramController.nodeOf(this.owner), event.getScreenX(), event.getScreenY());
    }

    @Override
    public void handle(Event e) {
        // The cast means any event that is not a ContextMenuEvent throws ClassCastException.
        this.onContextMenu((ContextMenuEvent) e);
    }
}
