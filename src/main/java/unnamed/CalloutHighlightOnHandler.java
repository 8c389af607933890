/*
 * Mouse handler that puts the tour-callout-current style class on every node in the callout list
 * it shares with its removing counterpart.
 */
package unnamed;

import java.util.List;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;

final class CalloutHighlightOnHandler implements EventHandler {
    final List callouts;

    CalloutHighlightOnHandler(List callouts) {
        this.callouts = callouts;
    }

    public final void handleMouse(MouseEvent event) {
        Iterable items = (Iterable)this.callouts;

        for(Object element : items) {
            // Every element must be a Node, or this cast throws.
            Node node = (Node)element;
            // List.add does not check for duplicates, so each firing without the off handler in
            // between adds another copy.
            node.getStyleClass().add("tour-callout-current");
        }

    }

    @Override
    public void handle(Event event) {
        this.handleMouse((MouseEvent)event);
    }
}
