/*
 * Drag handler that moves a resizable region by the pointer's screen delta. Double.MIN_VALUE in
 * lastX means no anchor yet, and the press and release handlers set that value.
 */
package unnamed;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MoveHandler implements EventHandler {
    final ResizableRegion target;

    MoveHandler(ResizableRegion target) {
        this.target = target;
    }

    public final void onMouseDragged(MouseEvent event) {
        // The first drag event after the sentinel only records the anchor, so the region does not
        // jump.
        if (this.target.getLastX() == Double.MIN_VALUE) {
            this.target.setLastX(event.getScreenX());
            this.target.setLastY(event.getScreenY());
        } else {
            // Example: x 100, anchor 50, pointer 80 gives x 130; a result below zero clamps to 0.
            this.target.setX(Math.max(0.0, this.target.getX() + event.getScreenX() - this.target.getLastX()));
            this.target.setY(Math.max(0.0, this.target.getY() + event.getScreenY() - this.target.getLastY()));
            this.target.setLastX(event.getScreenX());
            this.target.setLastY(event.getScreenY());
        }
    }

    @Override
    public void handle(Event event) {
        this.onMouseDragged((MouseEvent) event);
    }
}
