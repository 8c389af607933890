/*
 * Tree-table cell that shows its item as plain text with the text-gray style class, and clears
 * both when empty.
 */
package unnamed;

import javafx.scene.control.TreeTableCell;

public final class GrayTextTreeCell extends TreeTableCell {
    GrayTextTreeCell() {}

    protected void updateCellText(final String item, final boolean empty) {
        super.updateItem((Object) item, empty);
        // Cells are reused for other rows, so the class is removed first; re-adding without this
        // would stack duplicates.
        this.getStyleClass().remove((Object) "text-gray");
        this.setText((String) null);
        if (!empty) {
            this.setText(item);
            this.getStyleClass().add("text-gray");
        }
    }

    @Override
    public void updateItem(final Object o, final boolean empty) {
        // The item must be a String or null, or this cast fails.
        this.updateCellText((String) o, empty);
    }
}
