package unnamed;

import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;

final class MutedTextListCell extends ListCell<NamedItem> {
    private final Label textLabel = new Label();

    /**
     * Creates a list cell that displays a named item with a muted label.
     */
    public MutedTextListCell() {
        super();
        // Gap of 15 pixels separates the item text from the muted description shown on its right.
        setGraphicTextGap(15.0);
        textLabel.getStyleClass().addAll("text-muted");
        setContentDisplay(ContentDisplay.RIGHT);
    }

    /**
     * Updates the cell with a {@link NamedItem} and displays its text and description.
     *
     * @param item the item to display, or {@code null} if the cell is empty
     * @param empty {@code true} if this cell is empty
     */
    protected void updateNamedItem(NamedItem item, boolean empty) {
        super.updateItem(item, empty);
        // The graphic stays attached even for empty cells; clearing the label text keeps it from
        // showing old content.
        setGraphic(textLabel);
        setText(null);
        textLabel.setText(null);
        if (item != null && !empty) {
            setText(item.toString());
            textLabel.setText(item.getDescription());
        }
    }

    @Override
    public void updateItem(NamedItem item, boolean empty) {
        updateNamedItem(item, empty);
    }
}
