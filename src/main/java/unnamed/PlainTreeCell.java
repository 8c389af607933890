/*
 * Shows a string column in gray text. The style class is added once in the constructor, and empty
 * rows get no text.
 */
package unnamed;

import javafx.scene.control.TreeTableCell;

public final class PlainTreeCell extends TreeTableCell<String, String> {
    public PlainTreeCell() {
        this.getStyleClass().add("text-gray");
    }

    public void updateCell(String item, boolean empty) {
        super.updateItem(item, empty);
        this.setText(empty ? null : item);
    }

    @Override
    public void updateItem(String item, boolean empty) {
        this.updateCell(item, empty);
    }
}
