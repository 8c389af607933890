/*
 * Mouse handler that adds to the owning SelectionPanel's selection on a double click.
 */
package unnamed;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class AddSelectionClickHandler implements EventHandler {
    final SelectionPanel owner;



    AddSelectionClickHandler(SelectionPanel selectionPanel) {
        owner = selectionPanel;
    }

    public final void onAddClick(MouseEvent event) {
        // Only a click count of exactly two acts. A single or triple click does nothing.
        if (event.getClickCount() == 2) {
            owner.addToSelection();
        }

    }


    @Override
    public void handle(Event event) {
        this.onAddClick((MouseEvent) event);
    }
}
