/*
 * Table cell that widens on hover for overflowing text and returns to normal layout when the mouse
 * leaves.
 */
package unnamed;

import javafx.scene.control.TableCell;

public class HoverWidthCell extends TableCell {

    public HoverWidthCell() {
        // setOnMouseEntered replaces any earlier handler, so a subclass that sets its own loses
        // this widening.
        setOnMouseEntered(new CellHoverEnterHandler(this));
        setOnMouseExited(new CellHoverExitHandler(this));
    }

    protected final void refreshWidth() {
        if (!this.isManaged()) {
            this.setManaged(true);
            // -1 is Region.USE_COMPUTED_SIZE, which returns the width to its computed preference.
            setPrefWidth(-1.0);
        }
    }

}
