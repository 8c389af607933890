/*
 * Toggles a floating panel's expanded state on a double click and refreshes the panel after every
 * click, whatever the count.
 */
package unnamed;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class DoubleClickToggleHandler implements EventHandler {
    final FloatingPanel owner;

    DoubleClickToggleHandler(FloatingPanel x) {
        this.owner = x;
    }

    public final void onMouseClicked(MouseEvent event) {
        if (event.getClickCount() == 2) {
            // A single or triple click leaves the state as it is.
            owner.expandedProperty().set(!((Boolean) owner.expandedProperty().getValue()));
        }

        FloatingPanel.refresh(owner);
    }

    @Override
    public void handle(Event event) {
        onMouseClicked((MouseEvent) event);
    }
}
