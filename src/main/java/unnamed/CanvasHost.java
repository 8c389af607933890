/*
 * A Pane that holds a canvas only while attached, borrowing it from a pool shared through
 * ScrollablePane's companion and returning it on detach. Attaching takes the first pooled canvas
 * or makes a new ResizableCanvas, binds its size to the pane and notifies the owner.
 * getGraphicsContext returns null while no canvas is held.
 */
package unnamed;

import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.layout.Pane;

import kotlin.collections.CollectionsKt;

public final class CanvasHost extends Pane {

    private Canvas canvas;
    final ScrollablePane owner;

    public CanvasHost(ScrollablePane owner) {
        this.owner = owner;
    }

    public final GraphicsContext getGraphicsContext() {
        Canvas value = canvas;
        return value != null ? value.getGraphicsContext2D() : null;
    }

    public final void setDetached(boolean detached) {
        if (!detached) {
            // Repeated attach calls do nothing once a canvas is held, so no second child is added
            // and the owner is not notified twice.
            if (canvas == null) {
                // Reuse a pooled canvas when one is available
                Canvas result = (Canvas) CollectionsKt.removeFirstOrNull(ScrollablePane.Companion.getCanvasPool());
                if (result == null) {
                    result = new ResizableCanvas();
                }
                result.widthProperty().bind(widthProperty());
                result.heightProperty().bind(heightProperty());
                getChildren().add(result);
                canvas = result;
                owner.onCanvasAttached();
            }
        } else {
            Canvas value2 = canvas;
            if (value2 != null) {
                value2.getGraphicsContext2D().clearRect(0.0, 0.0, value2.getWidth(), value2.getHeight());
                // A bound property cannot be set directly, so the bindings must be released before
                // shrinking the canvas to zero for the pool.
                value2.widthProperty().unbind();
                value2.heightProperty().unbind();
                value2.setWidth(0.0);
                value2.setHeight(0.0);
                getChildren().remove(value2);
                // Return the canvas to the shared pool for reuse
                ScrollablePane.Companion.getCanvasPool().add(value2);
                canvas = null;
            }
        }
    }
}
