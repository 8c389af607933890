/*
 * List cell that shows a value type by its name() text; it sets only text and never a graphic.
 */
package unnamed;

import com.alravia.dbschema.schema.ValueType;

import javafx.scene.control.ListCell;

final class ValueTypeListCell extends ListCell<ValueType> {
    public ValueTypeListCell() {}

    protected void updateCell(ValueType valueType, boolean z) {
        super.updateItem(valueType, z);
        setText(null);
        if (!z && valueType != null) {
            setText(valueType.name());
        }
    }

    public void updateItem(ValueType item, boolean empty){
        updateCell(item,empty);
    };
}
