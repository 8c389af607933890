package unnamed;

import javafx.scene.canvas.Canvas;

/**
 * A canvas that layout can resize, unlike the plain JavaFX Canvas.
 */
public final class ResizableCanvas extends Canvas {
    ResizableCanvas() {
    }

    public boolean isResizable() {
        return true;
    }

    /**
     * The preferred size is the current size, so layout keeps whatever size is bound.
     */
    public double prefWidth(double height) {
        return getWidth();
    }

    public double prefHeight(double width) {
        return getHeight();
    }
}
