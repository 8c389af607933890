package unnamed;

import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.TreeTableCell;

/**
 * Tree cell that renders labels and optional suffixes for shown objects.
 */
public final class TreeLabelCell extends TreeTableCell<Object, Object> {
    private final Label generatedLabel;
    final ObjectTreeView view;

    /**
     * Creates a tree label cell for the given view.
     *
     * @param view the owning tree view
     */
    TreeLabelCell(ObjectTreeView view) {
        super();
        this.view = view;
        Label label = view.getRx().label("generatedLabel", new String[0]);
        // The id is cleared after creation; the label is kept and reused as the graphic on every
        // update.
        label.setId(null);
        generatedLabel = label;
        generatedLabel.getStyleClass().add("text-gray");
        setContentDisplay(ContentDisplay.RIGHT);
    }

    /**
     * Updates the visible text and styling for the provided tree item.
     *
     * @param item the tree item value
     * @param empty whether the cell is empty
     */
    @Override
    protected void updateItem(Object item, boolean empty) {
        super.updateItem(item, empty);
        setText(null);
        setGraphic(null);
        // Styles are removed first since cells are reused; otherwise bold or highlight would carry
        // over to other rows.
        getStyleClass().removeAll("font-bold", "edited-cell");
        // A new handler is set on each update so the double-click always opens the item currently
        // shown, never an earlier one.
        setOnMouseClicked(new CellDoubleClickHandler(item, view));
        if (!empty) {
            // A null value in a non-empty row is highlighted instead of given text.
            if (item == null) {
                getStyleClass().add("edited-cell");
            } else {
                setText(String.valueOf(item));
                // String items are shown bold and others plain; only FlaggedValue items marked
                // generated get the gray suffix label.
                if (item instanceof String) getStyleClass().add("font-bold");
                if (item instanceof FlaggedValue && ((FlaggedValue) item).isGenerated())
                    setGraphic(generatedLabel);
            }
        }
    }
}
