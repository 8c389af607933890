/*
 * Mouse-release handler that resets the region's stored pointer position to the Double.MIN_VALUE
 * sentinel, so the next drag records a fresh anchor before moving anything.
 */
package unnamed;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ResizeResetHandler implements EventHandler {
    final ResizableRegion target;

    ResizeResetHandler(ResizableRegion target) {
        this.target = target;
    }

    public final void onMouseReleased(MouseEvent event) {
        this.target.setLastX(Double.MIN_VALUE);
        this.target.setLastY(Double.MIN_VALUE);
    }

    @Override
    public void handle(Event event) {
        this.onMouseReleased((MouseEvent) event);
    }
}
