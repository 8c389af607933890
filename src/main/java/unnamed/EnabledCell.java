/*
 * Shows a check box in the enabled column for check rows only, kept in two-way sync with the row's
 * enabled property. Folder rows and empty rows show no graphic.
 */
package unnamed;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.Property;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TreeTableCell;

public final class EnabledCell extends TreeTableCell<CheckTreeRow, CheckTreeRow> {
    private final CheckBox checkBox;
    private BooleanProperty property;
    final ModelChecksTab owner;

    public EnabledCell(ModelChecksTab modelChecksTab) {
        super();
        this.owner = modelChecksTab;

        this.checkBox = new CheckBox();
    }

    public void updateCell(CheckTreeRow item, boolean empty) {
        super.updateItem(item, empty);
        BooleanProperty bound = this.property;
        if (bound != null) {
            // Unbinding the previous row before binding the next one keeps a reused cell from
            // writing to two rows at once.
            this.checkBox.selectedProperty().unbindBidirectional((Property)bound);
        }

        this.property = null;
        this.setGraphic((Node)null);
        CheckRow row = item instanceof CheckRow ? (CheckRow)item : null;
        if (row != null && !empty) {
            // Binding first copies the row's value into the check box, so the box starts out
            // matching the row.
            this.checkBox.selectedProperty().bindBidirectional((Property)row.enabledProperty());
            this.property = row.enabledProperty();
            this.setGraphic((Node)this.checkBox);
        }

    }

    @Override
    public void updateItem(CheckTreeRow item, boolean empty) {
        this.updateCell(item, empty);
    }
}
