/*
 * On mouse enter, shows the HAND cursor, but only when the primary button is not held, so an entry
 * during a drag keeps the MOVE cursor.
 */
package unnamed;

import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.input.MouseEvent;

final class HoverEnterHandler implements EventHandler<MouseEvent> {
    final DraggablePane owner;

    HoverEnterHandler(DraggablePane draggablePane) {
        this.owner = draggablePane;
    }

    public final void onMouseEntered(MouseEvent it) {
        if(!it.isPrimaryButtonDown()) {
            this.owner.setCursor(Cursor.HAND);
        }

    }

    @Override
    public void handle(MouseEvent it) {
        onMouseEntered(it);
    }
}
