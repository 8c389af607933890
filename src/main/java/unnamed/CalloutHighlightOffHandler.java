/*
 * Mouse handler that takes the tour-callout-current style class off every node in the callout list
 * it shares with its adding counterpart.
 */
package unnamed;

import java.util.List;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;

final class CalloutHighlightOffHandler implements EventHandler {
    final List callouts;

    CalloutHighlightOffHandler(List callouts) {
        this.callouts = callouts;
    }

    public final void handleMouse(MouseEvent event) {
        Iterable items = (Iterable)this.callouts;

        for(Object element : items) {
            // Every element must be a Node, or this cast throws.
            Node node = (Node)element;
            // List.remove drops only the first occurrence, so a class added twice leaves one copy
            // behind.
            node.getStyleClass().remove("tour-callout-current");
        }

    }

    @Override
    public void handle(Event event) {
        this.handleMouse((MouseEvent)event);
    }
}
