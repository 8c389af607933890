/*
 * Region for one grid row and column, styled as a grid handle, with its cursor chosen by
 * ResizeCursorsKt.resizeCursor from that position.
 */
package unnamed;

import javafx.scene.layout.Region;

final class GridHandle extends Region {
    private final int row;
    private final int column;

    public GridHandle(int row, int column) {
        this.row = row;
        this.column = column;
        getStyleClass().add("editable-grid-handle");
        // Starts invisible, and nothing here shows it; another component must call
        // setVisible(true).
        setVisible(false);
        setCursor(ResizeCursorsKt.resizeCursor(this.row, this.column));
    }

    public final int getRow() {
        return this.row;
    }

    public final int getColumn() {
        return this.column;
    }
}
