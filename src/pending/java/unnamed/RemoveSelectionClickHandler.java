/*
 * Mouse handler that removes from the owning SelectionPanel's selection on a double click. A click
 * count other than exactly two does nothing.
 */
package unnamed;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class RemoveSelectionClickHandler implements EventHandler {
    final SelectionPanel owner;



    RemoveSelectionClickHandler(SelectionPanel selectionPanel) {
        owner = selectionPanel;
    }

    public final void onRemoveClick(MouseEvent event) {
        if (event.getClickCount() == 2) {
            owner.removeFromSelection();
        }

    }


    @Override
    public void handle(Event event) {
        this.onRemoveClick((MouseEvent) event);
    }
}
