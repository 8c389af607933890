/*
 * Centered box showing an add icon for one grid row and column. It carries a CSS class and an id
 * derived from that position.
 */
package unnamed;

import javafx.geometry.Pos;
import javafx.scene.layout.VBox;

final class GridAddHint extends VBox {
    private final int row;
    private final int column;

    public GridAddHint(int row, int column) {
        this.row = row;
        this.column = column;
        // Row 2 and column 3 give the id "add-2-3".
        setId("add-" + this.row + "-" + this.column);
        getStyleClass().add("editable-grid-add-hint");
        setAlignment(Pos.CENTER);
        getChildren().add(IconRegistry.INSTANCE.getAddIcon().create(new String[0]));
    }

    public final int getRow() {
        return this.row;
    }

    public final int getColumn() {
        return this.column;
    }
}
