/*
 * Scroll pane around a vertical box whose preferred height is capped at 200 pixels, so taller
 * content scrolls.
 */
package unnamed;

import javafx.scene.control.ScrollPane;
import javafx.scene.layout.VBox;

public final class CappedScrollPane extends ScrollPane {
    CappedScrollPane(VBox vBox) {
        super(vBox);
    }

    @Override
    protected double computePrefHeight(double d) {
        // For example, content wanting 350 reports 200, and content wanting 120 keeps 120.
        return Math.min(super.computePrefHeight(d), 200.0d);
    }
}
