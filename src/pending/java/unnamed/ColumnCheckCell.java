/*
 * List cell that shows a table column as a checkbox labelled with its model name or header text,
 * checked when the column is visible; toggling it sets the column's visibility through
 * ColumnOptionUpdater.
 */
package unnamed;

import javafx.event.ActionEvent;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ListCell;
import javafx.scene.control.TableColumn;

final class ColumnCheckCell extends ListCell {
    private final CheckBox checkBox;

    protected void updateCell(TableColumn column, boolean empty) {
        super.updateItem(column, empty);
        // The graphic is cleared first, so empty or null rows show no checkbox.
        setGraphic(null);

        if (column != null && !empty) {
            checkBox.setMnemonicParsing(false);
            checkBox.setText(column instanceof AttributeColumn ? (
                    (AttributeColumn) column).getColumnModel().getName() : column.getText());

            checkBox.setSelected(column.isVisible());
            // The handler is replaced on each update, so the shared checkbox always acts on the
            // column currently shown.
            checkBox.setOnAction((event) -> {
                onToggle(column, this, event);
            });

            setGraphic(checkBox);
        }
    }

    @Override
    public void updateItem(Object item, boolean empty) {
        updateCell((TableColumn) item, empty);
    }

    private static final void onToggle(TableColumn column, ColumnCheckCell cell, ActionEvent event) {
        ColumnOptionUpdater.setColumnVisible(ColumnOption.option, column, cell.checkBox.isSelected());
    }

    public ColumnCheckCell() {
        this.checkBox = new CheckBox();
        this.checkBox.setMnemonicParsing(false);
    }
}
