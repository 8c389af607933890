/*
 * On mouse release, sets the DraggablePane's cursor back to HAND, replacing the MOVE cursor that
 * DragStartHandler4 sets on press.
 */
package unnamed;

import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.input.MouseEvent;

final class DragEndHandler implements EventHandler<MouseEvent> {
    final DraggablePane owner;

    DragEndHandler(DraggablePane draggablePane) {
        this.owner = draggablePane;
    }

    public final void onMouseReleased(MouseEvent it) {
        this.owner.setCursor(Cursor.HAND);
    }

    @Override
    public void handle(MouseEvent it) {
        onMouseReleased(it);
    }
}
