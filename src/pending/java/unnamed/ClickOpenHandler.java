/*
 * Mouse handler that has its EditableGrid2 dispatch a mouse-exited event when the grid is not
 * active; an active grid ignores the event.
 */
package unnamed;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ClickOpenHandler implements EventHandler {
    final EditableGrid2 owner;

    ClickOpenHandler(EditableGrid2 owner) {
        this.owner = owner;
    }

    public final void onClick(MouseEvent e) {
        if (!this.owner.isActive()) {
            EditableGrid2.dispatchMouseExited(this.owner);
        }
    }

    @Override
    public void handle(Event event) {
        onClick((MouseEvent) event);
    }
}
