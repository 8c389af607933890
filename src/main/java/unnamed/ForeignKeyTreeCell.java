/*
 * Renders a foreign key as its source columns, an arrow, the target entity and the target columns.
 * The cell is editable only when it holds a key.
 */
package unnamed;

import com.alravia.dbschema.schema.ForeignKey;
import com.alravia.dbschema.schema.Index;

import javafx.scene.control.TreeTableCell;

import kotlin.collections.CollectionsKt;

public final class ForeignKeyTreeCell extends TreeTableCell<ForeignKey, ForeignKey> {
    ForeignKeyTreeCell() {}

    protected void updateCell(ForeignKey foreignKey, boolean z) {
        super.updateItem(foreignKey, z);
        setText(null);
        setGraphic(null);
        setEditable(foreignKey != null);
        if (!z && foreignKey != null) {
            // Null attribute names are dropped before joining. With source id, a target entity
            // whose string form is orders, and target id, the text reads "( id) -> orders (id)".
            setText("( " + Index.Companion.joinNames(CollectionsKt.filterNotNull(foreignKey.getSourceAttributes())) + ") -> " + foreignKey.getTargetEntity() + " (" + Index.Companion.joinNames(CollectionsKt.filterNotNull(foreignKey.getTargetAttributes())) + ")");
        }
    }

    public void updateItem(ForeignKey item, boolean empty){
        updateCell(item,empty);
    };
}
