/*
 * Pane that skips its layout pass, so children keep the sizes set by hand instead of being resized
 * to their preferred size.
 */
package unnamed;

import javafx.scene.layout.Pane;

final class NoLayoutPane extends Pane {
    public NoLayoutPane() {
    }

    protected void layoutChildren() {
    }
}
