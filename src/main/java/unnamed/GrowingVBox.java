/*
 * VBox that marks itself to take all spare height when placed inside a parent VBox.
 */
package unnamed;

import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

public final class GrowingVBox extends VBox {
    public GrowingVBox() {
        super();
        VBox.setVgrow(this, Priority.ALWAYS);
    }
}
