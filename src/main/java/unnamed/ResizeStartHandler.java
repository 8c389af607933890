/*
 * Mouse-press handler that clears the stored pointer position to the Double.MIN_VALUE sentinel, so
 * the first drag event of each gesture only records the pointer.
 */
package unnamed;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ResizeStartHandler implements EventHandler {
    final ResizableRegion target;

    ResizeStartHandler(ResizableRegion target) {
        this.target = target;
    }

    public final void onMousePressed(MouseEvent event) {
        this.target.setLastX(Double.MIN_VALUE);
        this.target.setLastY(Double.MIN_VALUE);
    }

    @Override
    public void handle(Event event) {
        this.onMousePressed((MouseEvent) event);
    }
}
