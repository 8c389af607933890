/*
 * Table cell that edits one column's value through a combo box. The starting value is read from
 * the owner's column-to-value map, and every text change is written back to that map. A new combo
 * box is built each time the cell shows a column.
 */
package unnamed;

import com.alravia.dbschema.schema.Column;

import javafx.beans.property.StringProperty;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TableCell;

import kotlin.Unit;

final class ColumnEditCell extends TableCell {
    final TableEditorHost owner;

    public ColumnEditCell(TableEditorHost tableEditorHost) {
        this.owner = tableEditorHost;
    }

    protected void updateCellItem(Column column, boolean z) {
        super.updateItem(column, z);
        setText(null);
        setGraphic(null);
        // Empty rows and null columns leave the cell blank with no combo box.
        if (z || column == null) {
            return;
        }
        DbComboBox comboBox = new DbComboBox(this.owner, TableEditorHost.getComboContext(this.owner));
        comboBox.setValue(TableEditorHost.getColumnValues(this.owner).get(column));
        // Runs after the stored value is set, and only while the owner's flag is on.
        if (TableEditorHost.shouldApplyDefaults(this.owner)) {
            comboBox.applyDefaultValue();
        }
        comboBox.setVisible(true);
        StringProperty textProperty = comboBox.getEditor().textProperty();
        TableEditorHost tableEditorHost = this.owner;
        // keep the edited text in the owner's column-to-value map
        textProperty.addListener((observable, oldValue, newValue) -> {
            storeValue(tableEditorHost, column, observable, oldValue, newValue);
        });
        setGraphic(comboBox);
    }

    /**
     * Stores the new text under the column and replaces any earlier value; the old text and the
     * observable are ignored.
     */
    private static final Unit storeValue(TableEditorHost tableEditorHost, Column column, ObservableValue observableValue, String str, String str2) {
        TableEditorHost.getColumnValues(tableEditorHost).put(column, str2);
        return Unit.INSTANCE;
    }

    @Override // javafx.scene.control.Cell
    public void updateItem(Object obj, boolean z) {
        updateCellItem((Column) obj, z);
    }
}
