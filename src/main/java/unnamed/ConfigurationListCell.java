/*
 * List cell for PickerEntry items that shows the entry's name, or a localized "none" message when
 * there is no entry or no name, plus a warning icon when the entry's path is missing.
 */
package unnamed;

import javafx.scene.Node;
import javafx.scene.control.ListCell;

final class ConfigurationListCell extends ListCell {
    protected void updateItemCell(PickerEntry option, boolean empty) {
        super.updateItem(option, empty);
        String resolvedText = option != null ? option.getName() : null;
        // Empty cells pass a null item, so they also show this message rather than blank text.
        if (resolvedText == null) {
            resolvedText = SelectControl.getMessages().getString("noneConfiguration.text");
        }

        setText(resolvedText);
        Node warningIcon = option != null
                           ? (option.isPathMissing()
                              ? IconRegistry.INSTANCE.getWarningIcon().create()
                              : null)
                           : null;

        setGraphic(warningIcon);
    }

    @Override
    public void updateItem(Object item, boolean empty) {
        updateItemCell((PickerEntry) item, empty);
    }

    public ConfigurationListCell() {}
}
