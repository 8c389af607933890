/*
 * Table row that keeps the selected-row style class in step with the table's selected index,
 * rechecking whenever the selection changes and whenever the row is given a new item.
 */
package unnamed;

import javafx.beans.property.ReadOnlyIntegerProperty;
import javafx.scene.control.TableRow;

/**
 * A table row that carries the browse-selected-row style class while it is the selected row.
 */
public final class SelectionHighlightRow extends TableRow<RowValues> {

    SelectionHighlightRow(BrowsePane owner) {
        // The owner's table is cast to AttributeNode here, which throws ClassCastException if it
        // is of another type.
        ReadOnlyIntegerProperty selectedIndex = ((AttributeNode) owner.getTable()).getSelectionModel().selectedIndexProperty();
        selectedIndex.addListener((observable, oldValue, newValue) -> applySelectionStyle());
    }

    @Override
    protected void updateItem(RowValues item, boolean empty) {
        super.updateItem(item, empty);
        // A reused row can take a new index without any selection change, so the style is checked
        // again here.
        applySelectionStyle();
    }

    private final void applySelectionStyle() {
        if (getIndex() == getTableView().getSelectionModel().getSelectedIndex()) {
            // The contains check prevents duplicates, since a style class list accepts repeated
            // entries.
            if (!getStyleClass().contains("browse-selected-row")) {
                getStyleClass().add("browse-selected-row");
            }
        } else {
            getStyleClass().remove("browse-selected-row");
        }
    }
}
