/*
 * On mouse press, stores the window position minus the pointer's screen position in the pane's
 * shared dragOffset. DragMoveHandler reads that offset while dragging. The handler also shows the
 * MOVE cursor.
 */
package unnamed;

import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.input.MouseEvent;

final class DragStartHandler4 implements EventHandler<MouseEvent> {
    final DraggablePane owner;

    DragStartHandler4(DraggablePane draggablePane) {
        this.owner = draggablePane;
    }

    public final void onMousePressed(MouseEvent event) {
        DraggablePane.getDragOffset(this.owner).setX(this.owner.getScene().getWindow().getX() - event.getScreenX());
        DraggablePane.getDragOffset(this.owner).setY(this.owner.getScene().getWindow().getY() - event.getScreenY());
        this.owner.setCursor(Cursor.MOVE);
    }

    @Override
    public void handle(MouseEvent event) {
        onMousePressed(event);
    }
}
