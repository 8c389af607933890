/*
 * Tree cell for settings: a ConfigStore is labelled by ensureSelection(), other settings by their
 * label, and an invisible FolderProperty gets the text-muted style.
 */
package unnamed;

import javafx.scene.control.TreeCell;

public final class TreeItemCell extends TreeCell {
    TreeItemCell() {}

    protected void updateTreeCell(Setting setting, boolean empty) {
        super.updateItem(setting, empty);
        String itemLabel = !empty && setting != null
                ? (setting instanceof ConfigStore
                   ? ((ConfigStore) setting).ensureSelection()
                   : setting.getLabel())
                : null;

        this.setText(itemLabel);
        boolean hiddenFolder = !empty && setting instanceof FolderProperty && !((FolderProperty) setting).isVisible();
        if (hiddenFolder) {
            // Style class lists accept duplicates, so the class is added only when it is absent.
            if (!(this.getStyleClass().contains("text-muted"))) {
                this.getStyleClass().add("text-muted");
            }

        } else {
            // Removing it for every other item clears the style a reused cell kept from a hidden
            // folder.
            this.getStyleClass().remove("text-muted");
        }
    }

    @Override
    public void updateItem(Object item, boolean empty) {
        this.updateTreeCell((Setting) item, empty);
    }
}
