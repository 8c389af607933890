/*
 * While dragging, moves the pane's window so it keeps the offset from the pointer that was
 * recorded on press. For example, a window at 100 pressed at screen x 130 stores an offset of -30,
 * so dragging to 200 places the window at 170.
 */
package unnamed;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class DragMoveHandler implements EventHandler<MouseEvent> {
    final DraggablePane owner;

    DragMoveHandler(DraggablePane draggablePane) {
        this.owner = draggablePane;
    }

    public final void onMouseDragged(MouseEvent event) {
        this.owner.getScene().getWindow().setX(event.getScreenX() + DraggablePane.getDragOffset(this.owner).getX());
        this.owner.getScene().getWindow().setY(event.getScreenY() + DraggablePane.getDragOffset(this.owner).getY());
    }

    @Override
    public void handle(MouseEvent event) {
        onMouseDragged(event);
    }
}
