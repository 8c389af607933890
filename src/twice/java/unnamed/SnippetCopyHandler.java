/*
 * Mouse click forwards the stored text to the owner pane's link-click callback, ignoring the
 * event's details.
 */
package unnamed;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class SnippetCopyHandler implements EventHandler {
    final TourStepPane owner;
    final String text;

    SnippetCopyHandler(TourStepPane owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    public final void handleMouse(MouseEvent event) {
        TourStepPane.getOnLinkClick(this.owner).invoke(this.text);
    }

    @Override
    public void handle(Event event) {
        // A non-mouse event reaching this cast throws, so attach the handler to mouse events only.
        this.handleMouse((MouseEvent)event);
    }
}
