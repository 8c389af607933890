/*
 * Table cell that shows a DataType's preferred flag as a check box and writes changes back. The
 * box's selected-property listener sets the item's preferred flag and asks the owning
 * DataTypesDialog to save. One check box is built per cell and reused as the graphic whenever the
 * cell shows a non-empty row.
 */
package unnamed;

import com.alravia.dbschema.schema.DataType;

import javafx.beans.property.BooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TableCell;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class DataTypeCheckCell extends TableCell {
    private final CheckBox preferredBox = new CheckBox();
    final DataTypesDialog owner;

    public DataTypeCheckCell(DataTypesDialog controller) {
        this.owner = controller;
        BooleanProperty property = preferredBox.selectedProperty();
        DataTypesDialog owner = this.owner;
        // The listener is added once here; it reads the cell's item at change time, so it follows
        // whatever row the cell is reused for.
        Function3 function = (value, oldValue, newValue) -> applyPreferred(this, owner, (ObservableValue) value,
                (Boolean) oldValue, (Boolean) newValue);
        property.addListener((ChangeListener) (value, oldValue, newValue) ->
                function.invoke(value, oldValue, newValue));
    }

    protected void showDataType(DataType dataType, boolean hidden) {
        // super.updateItem must run first so getItem() already returns this row's DataType if
        // setSelected below fires the listener.
        super.updateItem(dataType, hidden);
        setText(null);
        setGraphic(null);
        if (dataType != null && !hidden) {
            // When the box's value differs, this fires the listener, which writes the same value
            // back to this item and saves.
            preferredBox.setSelected(dataType.isPreferred());
            setGraphic(preferredBox);
        }
    }

    private static final Unit applyPreferred(DataTypeCheckCell cell, DataTypesDialog owner, ObservableValue value, Boolean oldValue, Boolean newValue) {
        DataType item = (DataType) cell.getItem();
        // An empty cell or a null new value leaves the item alone and skips the save.
        if (item != null && newValue != null) {
            item.setPreferred(newValue);
            DataTypesDialog.saveChanges(owner);
        }
        return Unit.INSTANCE;
    }

    @Override
    public void updateItem(Object item, boolean empty) {
        showDataType((DataType) item, empty);
    }
}
