package unnamed;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

/**
 * Passes a double-clicked, non-null item to the tree view.
 */
final class ItemDoubleClickHandler implements EventHandler<MouseEvent> {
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
    ItemDoubleClickHandler(Object item, ObjectTreeView view) {
        this.item = item;
        this.view = view;
    }

    /**
     * Opens the item in the tree view on double-click.
     *
     * @param mouseEvent the mouse event
     */
    public final void onItemDoubleClick(MouseEvent mouseEvent) {
        // Only a click count of exactly 2 with a non-null item opens it; single clicks and empty
        // rows are ignored.
        if (mouseEvent.getClickCount() == 2 && item != null) {
            ObjectTreeView.openItem(view, item);
        }
    }

    @Override
    public void handle(MouseEvent mouseEvent) {
        onItemDoubleClick(mouseEvent);
    }
}
