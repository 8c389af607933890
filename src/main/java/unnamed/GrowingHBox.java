/*
 * HBox that marks itself to take all spare width when placed inside a parent HBox.
 */
package unnamed;

import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

public final class GrowingHBox extends HBox {
    public GrowingHBox() {
        super();
        HBox.setHgrow(this, Priority.ALWAYS);
    }
}
