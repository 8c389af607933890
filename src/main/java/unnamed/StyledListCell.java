package unnamed;

import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;

/**
 * Custom list cell implementation used to display a TableInheritance option.
 * It shows the option's name and description in a styled format.
 */
public final class StyledListCell extends ListCell<TableInheritance> {

    private final Label label = new Label();

    /**
     * Creates a new StyledListCell with consistent styling and formatting.
     * Sets up the label with appropriate CSS classes and positions it to the right of the cell.
     */
    public StyledListCell() {
        super();
        // Description is shown smaller and gray to the right of the option name.
        label.getStyleClass().addAll("text-gray", "text-small");
        setContentDisplay(ContentDisplay.RIGHT);
    }

    /**
     * Updates the cell's display when its content changes.
     * Shows the option's name and description if the option is not null or empty.
     *
     * @param option the TableInheritance option to display
     * @param empty whether this cell represents an empty row
     */
    protected void updateOption(TableInheritance option, boolean empty) {
        super.updateItem(option, empty);
        setText(null);
        setGraphic(null);
        // Only a non-empty cell with an option gets text and the description label; otherwise the
        // cell stays blank.
        if (!empty && option != null) {
            setText(option.name());
            label.setText(option.getDescription());
            setGraphic(label);
        }
    }

    @Override
    public void updateItem(TableInheritance option, boolean empty) {
        updateOption(option, empty);
    }
}
