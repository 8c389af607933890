/*
 * Mouse handler that passes its fixed text to the owner pane's link-click callback, whatever the
 * event's position or button.
 */
package unnamed;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class CodeCopyHandler implements EventHandler {
    final TourStepPane owner;
    final String text;

    CodeCopyHandler(TourStepPane owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    public final void handleMouse(MouseEvent event) {
        TourStepPane.getOnLinkClick(this.owner).invoke(this.text);
    }

    @Override
    public void handle(Event event) {
        // A non-mouse event reaching this cast throws, so register the handler for mouse events
        // only.
        this.handleMouse((MouseEvent)event);
    }
}
