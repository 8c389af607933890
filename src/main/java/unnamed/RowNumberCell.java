/*
 * Table cell that ignores its value and shows its 1-based row position, so index 0 reads "1".
 * Empty rows show nothing.
 */
package unnamed;

import javafx.scene.control.TableCell;

public final class RowNumberCell extends TableCell<String, String> {
    RowNumberCell() {}

    protected void updateCell(String str, boolean z) {
        super.updateItem(str, z);
        if (!z) {
            setText(String.valueOf(getIndex() + 1));
        } else {
            setText(null);
        }
    }

    public void updateItem(String item, boolean empty){
        updateCell(item,empty);
    };
}
