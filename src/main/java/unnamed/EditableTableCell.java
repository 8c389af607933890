package unnamed;

import javafx.scene.control.TableCell;

/**
 * TableCell implementation for edited values in a table.
 * Highlights entries that have no data type.
 */
public final class EditableTableCell<S> extends TableCell<S, ColumnTypeEdit> {

    /**
     * Creates a new EditableTableCell.
     */
    EditableTableCell() {
    }

    /**
     * Updates the item in this cell.
     * 
     * @param content The new content of the cell
     */
    protected void updateEditable(ColumnTypeEdit content, boolean empty) {
        super.updateItem(content, empty);
        setText(null);
        setGraphic(null);
        // The highlight class is removed first because cells are reused; without this a row could
        // stay highlighted after its data type is set.
        getStyleClass().remove("edited-cell");
        if (!empty && content != null) {
            setText(content.toString());
            // Highlight entries without a data type
            if (content.getDataType() == null) {
                // Added only when the data type is null, so the highlight marks entries still
                // missing a type.
                getStyleClass().add("edited-cell");
            }
        }
    }

    @Override
    public void updateItem(ColumnTypeEdit content, boolean empty) {
        updateEditable(content, empty);
    }
}
