/*
 * Marks the floating panel inactive on any mouse click.
 */
package unnamed;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseDeselectHandler implements EventHandler {
    final FloatingPanel owner;

    MouseDeselectHandler(FloatingPanel x) {
        this.owner = x;
    }

    public final void onMouseClicked(MouseEvent event) {
        // Neither the button nor the click count is checked, so a double click deactivates as
        // well.
        FloatingPanel.setActive(owner, false);
    }

    @Override
    public void handle(Event event) {
        onMouseClicked((MouseEvent) event);
    }
}
