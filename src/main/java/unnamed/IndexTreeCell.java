/*
 * Shows an index as "on ( " plus its joined column names and ")", and allows editing only when an
 * index is present.
 */
package unnamed;

import com.alravia.dbschema.schema.Index;

import javafx.scene.control.TreeTableCell;

public final class IndexTreeCell extends TreeTableCell<Index, Index> {
    IndexTreeCell() {}

    protected void updateCell(Index index, boolean z) {
        super.updateItem(index, z);
        setText(null);
        setGraphic(null);
        setEditable(index != null);
        if (!z && index != null) {
            setText("on ( " + Index.Companion.joinNames(index.getColumns_2()) + ")");
        }
    }

    public void updateItem(Index item, boolean empty){
        updateCell(item,empty);
    };
}
