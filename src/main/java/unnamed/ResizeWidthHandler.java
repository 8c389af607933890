/*
 * Drag handler that grows or shrinks both width and height by the pointer's screen delta, using
 * the same Double.MIN_VALUE anchor sentinel as the move handler.
 */
package unnamed;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ResizeWidthHandler implements EventHandler {
    final ResizableRegion target;

    ResizeWidthHandler(ResizableRegion target) {
        this.target = target;
    }

    public final void onMouseDragged(MouseEvent event) {
        if (this.target.getLastX() == Double.MIN_VALUE) {
            this.target.setLastX(event.getScreenX());
            this.target.setLastY(event.getScreenY());
        } else {
            // Example: width 200, anchor x 300, pointer x 280 gives 180; shrinking past zero
            // clamps to 0.
            this.target.setWidth(Math.max(0.0, this.target.getWidth() + event.getScreenX() - this.target.getLastX()));
            this.target.setHeight(Math.max(0.0, this.target.getHeight() + event.getScreenY() - this.target.getLastY()));
            this.target.setLastX(event.getScreenX());
            this.target.setLastY(event.getScreenY());
        }
    }

    @Override
    public void handle(Event event) {
        this.onMouseDragged((MouseEvent) event);
    }
}
