package unnamed;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

/**
 * Passes a double-clicked, non-null item to the tree view.
 */
final class CellDoubleClickHandler implements EventHandler<MouseEvent> {
    /** The item of the cell (can be null). */
    final Object item;
    /** The owning tree view. */
    final ObjectTreeView view;

    /**
     * Creates a new handler for the given item.
     *
     * @param item the item associated with this handler (may be null)
     * @param view the parent tree view
     */
    CellDoubleClickHandler(Object item, ObjectTreeView view) {
        this.item = item;
        this.view = view;
    }

    /**
     * Opens the item in the tree view on double-click.
     *
     * @param mouseEvent the mouse event
     */
    public final void onDoubleClick(MouseEvent mouseEvent) {
        // Only a click count of exactly 2 opens the item, so triple clicks and single clicks are
        // ignored; null items from empty cells never open.
        if (mouseEvent.getClickCount() == 2 && item != null) {
            ObjectTreeView.openItem(view, item);
        }
    }

    @Override
    public void handle(MouseEvent mouseEvent) {
        onDoubleClick(mouseEvent);
    }
}
