/*
 * Shows a configuration file's display name, with a warning icon for standalone files; empty or
 * null rows get neither.
 */
package unnamed;

import javafx.scene.Node;
import javafx.scene.control.ListCell;

public final class ItemListCell extends ListCell {
    protected void updateListItem(ConfigurationFile item, boolean empty) {
        super.updateItem(item, empty);
        String label = !empty && item != null
                       ? item.getDisplayName()
                       : null;

        setText(label);
        boolean warning = !empty && item != null && item.isStandalone();
        // Setting the graphic to null otherwise drops an icon a reused cell kept from an earlier
        // item.
        Node graphic = warning
                       ? IconRegistry.INSTANCE.getWarningIcon().create()
                       : null;

        setGraphic(graphic);
    }

    @Override
    public void updateItem(Object item, boolean empty) {
        updateListItem((ConfigurationFile) item, empty);
    }

    ItemListCell() {}
}
