/*
 * Canvas that reports itself resizable and gives its current width and height as its preferred
 * size, ignoring the other dimension passed in.
 */
package unnamed;

import javafx.scene.canvas.Canvas;

public final class ResizableCanvas extends Canvas {
    @Override
    public boolean isResizable() {
        return true;
    }

    @Override
    public double prefWidth(double height) {
        return getWidth();
    }

    @Override
    public double prefHeight(double width) {
        return getHeight();
    }
}
