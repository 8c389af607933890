/*
 * Right-click handler for the browse table: it hides any open filter dialog, picks the column
 * under the pointer, and then shows the owner's context menu at the pointer's screen position.
 */
package unnamed;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.input.ContextMenuEvent;

/** Selects the column under the pointer and opens the context menu unless a cell is being edited. */
final class ColumnContextMenuHandler implements EventHandler {
    final BrowsePane owner;

    ColumnContextMenuHandler(BrowsePane owner) {
        this.owner = owner;
    }

    public final void onContextMenu(ContextMenuEvent it) {
        this.owner.getTable().hideFilterDialog();
        TableColumn column = TableUtilsKt.findTableColumn((TableView)this.owner.getTable(), it.getTarget());
        // Other column types, or no column under the pointer, leave the current column selection
        // unchanged.
        if (column instanceof AttributeColumn) {
            this.owner.getTable().setSelectedColumn((AttributeColumn) column);
        }

        // While a cell is in edit mode no menu is shown, though the filter dialog has already been
        // hidden.
        if (this.owner.getTable().getEditingCell() == null) {
            this.owner.getContextMenu().show((Node)this.owner.getTable(), it.getScreenX(), it.getScreenY());
        }
    }

    @Override
    public void handle(Event event) {
        this.onContextMenu((ContextMenuEvent) event);
    }
}
