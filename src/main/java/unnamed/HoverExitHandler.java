/*
 * On mouse exit, restores the DEFAULT cursor, except while the primary button is held, so a drag
 * that leaves the pane keeps the MOVE cursor.
 */
package unnamed;

import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.input.MouseEvent;

final class HoverExitHandler implements EventHandler<MouseEvent> {
    final DraggablePane owner;

    HoverExitHandler(DraggablePane draggablePane) {
        this.owner = draggablePane;
    }

    public final void onMouseExited(MouseEvent it) {
        if(!it.isPrimaryButtonDown()) {
            this.owner.setCursor(Cursor.DEFAULT);
        }

    }

    @Override
    public void handle(MouseEvent it) {
        onMouseExited(it);
    }
}
