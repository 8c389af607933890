/*
 * Pans the canvas while the secondary button is dragged by shifting the scroll values by the
 * pointer's offset from the press anchor, as a fraction of the content size.
 */
package unnamed;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class PanDragHandler implements EventHandler {
    final CanvasScrollPane owner;

    PanDragHandler(CanvasScrollPane scrollPane) {
        this.owner = scrollPane;
    }

    public final void onMouseDragged(MouseEvent event) {
        if (event.isSecondaryButtonDown()) {
            // Each value is clamped to 0..1; for example anchor x 100, pointer x 60 and content
            // width 800 add 40 / 800 = 0.05 to hvalue.
            owner.setHvalue(Math.min(1.0, Math.max(0.0, owner.getHvalue() +
                                                        (CanvasScrollPane.getDragAnchor(owner).getX() - event.getX()) /
                                                        owner.getContentRegion().getWidth())));

            owner.setVvalue(Math.min(1.0, Math.max(0.0, owner.getVvalue() +
                                                        (CanvasScrollPane.getDragAnchor(owner).getY() - event.getY()) /
                                                        owner.getContentRegion().getHeight())));
        }
    }

    @Override
    public void handle(Event event) {
        onMouseDragged((MouseEvent) event);
    }
}
