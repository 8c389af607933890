package unnamed;

import com.alravia.dbschema.schema.Column;

import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;

/**
 * Displays a column name and type for selectable column lists.
 */
final class ColumnListCell extends ListCell<Column> {
    private final Label typeLabel = new Label();

    /**
     * Creates a column list cell with right-side type labeling.
     */
    public ColumnListCell() {
        typeLabel.getStyleClass().add("text-gray");
        setContentDisplay(ContentDisplay.RIGHT);
    }

    /**
     * Updates the visible column label and type text.
     *
     * @param item the column represented by the cell
     * @param empty whether the cell is empty
     */
    protected void updateColumn(Column item, boolean empty) {
        // Text and graphic are cleared before each update because cells are reused; stale type
        // labels would otherwise remain.
        super.updateItem(item, empty);
        setText(null);
        setGraphic(null);
        // A null item is shown as "Skip Loading" rather than blank, so null is a valid list entry
        // meaning no column. This branch also runs for empty cells, which carry a null item.
        if (item == null) {
            setText("Skip Loading");
        } else {
            setText(item.getName());
            typeLabel.setText(item.getTypeString());
            setGraphic(typeLabel);
        }
    }

    @Override
    public void updateItem(Column item, boolean empty) {
        updateColumn(item, empty);
    }
}
