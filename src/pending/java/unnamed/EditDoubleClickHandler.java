/*
 * Mouse handler that starts editing the owning EditablePane on a double click. Clicks with any
 * other count are ignored.
 */
package unnamed;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class EditDoubleClickHandler implements EventHandler {
    final EditablePane owner;



    EditDoubleClickHandler(EditablePane editablePane) {
        owner = editablePane;
    }


    public final void onDoubleClick(MouseEvent event) {
        if (event.getClickCount() == 2) {
            owner.edit();
        }
    }


    @Override
    public void handle(Event event) {
        this.onDoubleClick((MouseEvent) event);
    }
}
