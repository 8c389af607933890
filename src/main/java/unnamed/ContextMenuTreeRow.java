package unnamed;

import javafx.scene.control.ContextMenu;
import javafx.scene.control.TreeTableRow;

/**
 * A TreeTableRow that displays the given context menu when the row has content.
 */
public final class ContextMenuTreeRow extends TreeTableRow<Object> {
    final ContextMenu contextMenu;

    /**
     * Creates a new ContextMenuTreeRow with the given context menu.
     *
     * @param contextMenu the context menu to display when the row has content
     */
    ContextMenuTreeRow(ContextMenu contextMenu) {
        super();
        this.contextMenu = contextMenu;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void updateItem(Object item, boolean empty) {
        super.updateItem(item, empty);
        // Empty rows get no context menu, so right-clicking blank space below the data shows
        // nothing.
        if (empty) {
            setContextMenu(null);
        } else {
            setContextMenu(contextMenu);
        }
    }
}
