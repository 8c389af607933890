package unnamed;

import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.layout.HBox;

/**
 * Displays a property name and value pair inside a table cell.
 */
final class DetailTableCell<S> extends TableCell<S, ColumnMapping> {
    private final Label nameLabel = new Label();
    private final Label valueLabel = new Label();
    /**
     * Spacing and layout come from BoxLayouts helpers; the labels are added once here and reused
     * on every update.
     */
    private final HBox container = BoxLayouts.configureHBox(BoxLayouts.spaceHBoxNarrow(new HBox()));

    /**
     * Creates a detail table cell with aligned name and value labels.
     */
    public DetailTableCell() {
        valueLabel.getStyleClass().add("text-gray");
        container.getChildren().addAll(nameLabel, valueLabel);
        // Negative infinity is not a valid minimum width; the name label keeps its default minimum
        // width, so with little room it can be shortened.
        nameLabel.setMinWidth(Double.NEGATIVE_INFINITY);
    }

    /**
     * Updates the cell with the given column mapping detail values.
     *
     * @param item the column mapping to display
     * @param empty whether the cell is empty
     */
    protected void updateDetail(ColumnMapping item, boolean empty) {
        super.updateItem(item, empty);
        setText(null);
        // Both labels are cleared on empty so a reused cell never shows values from its previous
        // row.
        if (item == null || empty) {
            setGraphic(null);
            nameLabel.setText(null);
            valueLabel.setText(null);
        } else {
            nameLabel.setText(item.getName());
            valueLabel.setText(item.getDetail());
            setGraphic(container);
        }
    }

    @Override
    public void updateItem(ColumnMapping item, boolean empty) {
        updateDetail(item, empty);
    }
}
