/*
 * BorderPane that wraps content so that dragging anywhere on it moves the whole window. Five mouse
 * handlers share this pane: press writes dragOffset and drag reads it. The cursor switches between
 * HAND, MOVE and DEFAULT as the pointer enters, presses, releases and leaves.
 */
package unnamed;

import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.layout.BorderPane;

public final class DraggablePane extends BorderPane {
    /**
     * Offset from the pointer to the window's top-left corner. A single instance is updated in
     * place on each press.
     */
    private final DoublePoint2 dragOffset = new DoublePoint2(0.0D, 0.0D);

    public DraggablePane(Node content) {
        this.setCenter(content);
        this.setOnMousePressed((EventHandler)(new DragStartHandler4(this)));
        this.setOnMouseReleased((EventHandler)(new DragEndHandler(this)));
        this.setOnMouseDragged((EventHandler)(new DragMoveHandler(this)));
        this.setOnMouseEntered((EventHandler)(new HoverEnterHandler(this)));
        this.setOnMouseExited((EventHandler)(new HoverExitHandler(this)));
    }

    /**
     * Static accessor that lets the handler classes reach the private offset.
     */
    public static final DoublePoint2 getDragOffset(DraggablePane pane) {
        return pane.dragOffset;
    }
}
