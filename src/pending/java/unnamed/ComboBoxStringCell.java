/*
 * Combo-box table cell over a list of strings that shows a drop-down icon to the right of the text
 * on non-empty cells.
 */
package unnamed;

import javafx.collections.ObservableList;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.cell.ComboBoxTableCell;

public final class ComboBoxStringCell extends ComboBoxTableCell<ComboBoxTableNode<String>, String> {
    ComboBoxStringCell(ObservableList<String> list) {
        super(null, list);
    }

    public void updateCell(String str, boolean z) {
        super.updateItem(str, z);
        setContentDisplay(ContentDisplay.RIGHT);
        // Empty cells get no icon; this replaces whatever graphic the base update set.
        setGraphic(z ? null : IconFactory.INSTANCE.dropDownIcon().createNode());
    }

    public void updateItem(String item, boolean empty){
        updateCell(item,empty);
    };
}
