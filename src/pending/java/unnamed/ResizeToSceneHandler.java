/*
 * Mouse handler that sets the region's width and height straight to the pointer's scene
 * coordinates, with no clamping, unlike the drag handlers that add deltas.
 */
package unnamed;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ResizeToSceneHandler implements EventHandler {
    final ResizableRegion target;

    ResizeToSceneHandler(ResizableRegion target) {
        this.target = target;
    }

    public final void onMouseEvent(MouseEvent event) {
        target.setWidth(event.getSceneX());
        target.setHeight(event.getSceneY());
    }

    @Override
    public void handle(Event event) {
        this.onMouseEvent((MouseEvent) event);
    }
}
