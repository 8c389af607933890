/*
 * When the dialog is shown, finds the button bar in the AlertBuilder's dialog pane through a CSS
 * lookup. It then gives the first button that carries the style class details-button the id
 * "details", which makes that button reachable through the #details selector.
 */
package unnamed;

import java.util.Iterator;

import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.DialogEvent;

final class DetailsButtonMarker implements EventHandler<DialogEvent> {
    final AlertBuilder owner;

    DetailsButtonMarker(AlertBuilder alertBuilder) {
        this.owner = alertBuilder;
    }

    public final void onDialogShown(DialogEvent dialogEvent) {
        Node parentLookup = this.owner.getDialogPane().lookup(".button-bar");
        // lookup returns null when nothing matches, and a match that is not a ButtonBar is also
        // turned into null; in both cases nothing happens.
        ButtonBar buttonBar = parentLookup instanceof ButtonBar ? (ButtonBar)parentLookup : null;
        if (buttonBar != null) {
            ObservableList buttons = buttonBar.getButtons();
            if (buttons != null) {
                Iterable iterable = (Iterable)buttons;
                Object next = null;
                Iterator it = iterable.iterator();
                // The loop stops at the first button that has the class, so any later ones keep
                // their ids. If no button matches, next stays null and no id is set.
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Object candidate = it.next();
                    if (((Node)candidate).getStyleClass().contains("details-button")) {
                        next = candidate;
                        break;
                    }
                }
                Node node = (Node)next;
                if (node != null) {
                    node.setId("details");
                }
            }
        }
    }

    @Override
    public void handle(DialogEvent dialogEvent) {
        onDialogShown(dialogEvent);
    }
}
