/*
 * Table cell that shows a schema by its catalog-qualified name with no graphic, clearing text and
 * graphic first because cells are reused.
 */
package unnamed;

import com.alravia.dbschema.schema.Schema;

import javafx.scene.control.TableCell;

public final class SchemaTableCell extends TableCell<Schema, Schema> {
    SchemaTableCell() {}

    protected void updateCell(Schema schema, boolean z) {
        super.updateItem(schema, z);
        setText(null);
        setGraphic(null);
        if (!z && schema != null) {
            setText(schema.getNameWithCatalog());
        }
    }

    public void updateItem(Schema item, boolean empty){
        updateCell(item,empty);
    };
}
