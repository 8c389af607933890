/*
 * Records where the mouse was pressed on the canvas, in local coordinates, as the drag anchor;
 * PanDragHandler measures drag offsets from this point.
 */
package unnamed;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class CanvasMousePressHandler implements EventHandler {
    final CanvasScrollPane owner;

    CanvasMousePressHandler(CanvasScrollPane scrollPane) {
        this.owner = scrollPane;
    }

    public final void onMousePressed(MouseEvent event) {
        CanvasScrollPane.getDragAnchor(owner).set(event.getX(), event.getY());
    }

    @Override
    public void handle(Event event) {
        onMousePressed((MouseEvent) event);
    }
}
