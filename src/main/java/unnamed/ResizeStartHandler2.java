/*
 * On mouse press, records where a drag starts, in state held by DragResizer for later drag
 * handling. It caches the scene root, clears the moved flag and stores the press coordinates. For
 * a move it also stores either the stage bounds or, when the window is maximized or snapped, a
 * press point scaled to the restored size.
 */
package unnamed;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.geometry.Dimension2D;
import javafx.scene.CacheHint;
import javafx.scene.input.MouseEvent;

final class ResizeStartHandler2 implements EventHandler {
    final DragResizer owner;

    ResizeStartHandler2(DragResizer owner) {
        this.owner = owner;
    }

    public final void onPress(MouseEvent event) {
        // The SPEED hint lets the cached root be drawn from a bitmap while the drag runs.
        DragResizer.getStage(this.owner).getScene().getRoot().setCache(true);
        DragResizer.getStage(this.owner).getScene().getRoot().setCacheHint(CacheHint.SPEED);
        DragResizer.setMoved(this.owner, false);
        // True only when the press lands more than 5 pixels below the top of the scene.
        DragResizer.setAwayFromTopEdge(this.owner, event.getSceneY() > 5.0);
        DragResizer.setPressScreenX(this.owner, event.getScreenX());
        if (DragResizer.isMoving(this.owner)) {
            if (DragResizer.isMaximized(this.owner) || this.owner.isSnapped()) {
                // map the press point onto the restored window size
                Dimension2D windowSize = DragResizer.getRestoredSize(this.owner);
                // Keeps the same fraction across the window. A press at x 960 on a stage 1920
                // wide, with a restored width of 800, gives 400.
                DragResizer.setPressSceneX(this.owner, windowSize.getWidth() * (event.getSceneX() / DragResizer.getStage(this.owner).getWidth()));
                DragResizer.setPressSceneY(this.owner, windowSize.getHeight() * (event.getSceneY() / DragResizer.getStage(this.owner).getHeight()));
            } else {
                DragResizer.setPressSceneX(this.owner, event.getSceneX());
                DragResizer.setPressSceneY(this.owner, event.getSceneY());
                // Start bounds are captured only when moving a normal window. The resize branch
                // below records just the press point.
                DragResizer.setStartX(this.owner, DragResizer.getStage(this.owner).getX());
                DragResizer.setStartY(this.owner, DragResizer.getStage(this.owner).getY());
                DragResizer.setStartWidth(this.owner, DragResizer.getStage(this.owner).getWidth());
                DragResizer.setStartHeight(this.owner, DragResizer.getStage(this.owner).getHeight());
            }
        } else {
            DragResizer.setPressSceneX(this.owner, event.getSceneX());
            DragResizer.setPressSceneY(this.owner, event.getSceneY());
        }
    }

    @Override
    public void handle(Event event) {
        onPress((MouseEvent) event);
    }
}
