/*
 * Mouse handler that asks its owning browse pane to reload rows, passing true, on every event it
 * receives.
 */
package unnamed;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

/** Refreshes the grid on a mouse event. */
final class ClickRefreshHandler implements EventHandler {
    final BrowsePane owner;

    ClickRefreshHandler(BrowsePane owner) {
        this.owner = owner;
    }

    public final void onMouseClicked(MouseEvent it) {
        this.owner.refreshRows(true);
    }

    @Override
    public void handle(Event event) {
        // The cast throws ClassCastException if this is registered for a non-mouse event.
        this.onMouseClicked((MouseEvent) event);
    }
}
