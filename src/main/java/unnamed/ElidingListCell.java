/*
 * List cell that shows each String item after passing it to TextUtils3.ellipsize with 60 and
 * Alignment2.CENTER.
 */
package unnamed;

import javafx.scene.control.ListCell;

public final class ElidingListCell extends ListCell {
    protected void updateTextItem(String item, boolean empty) {
        super.updateItem(item, empty);
        // Cells are reused, so graphic, text and style are cleared on every update, and empty or
        // null items stay blank.
        setGraphic(null);
        setText(null);
        setStyle("");
        if (!empty && item != null) {
            setText(TextUtils3.ellipsize(item, 60, Alignment2.CENTER));
        }
    }

    @Override
    public void updateItem(Object item, boolean empty) {
        this.updateTextItem((String) item, empty);
    }
}
