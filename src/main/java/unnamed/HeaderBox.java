/*
 * Vertical box whose minimum width fits both the header row and the dialog's list.
 */
package unnamed;

import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

public final class HeaderBox extends VBox {
    final HBox header;
    final ConfigDialog owner;

    protected @Override double computeMinWidth(double width) {
        // Insets plus the larger width: insets 8 and 8 with header 200 and list 300 give 8 + 300 +
        // 8 = 316.
        return this.snappedLeftInset() + Math.max(
                header.prefWidth(-1.0), owner.preferredListWidth()) +
               this.snappedRightInset();
    }

    HeaderBox(HBox box, ConfigDialog dialog) {
        header = box;
        owner = dialog;
    }
}
