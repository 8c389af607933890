/*
 * Mouse handler bound to one table row; before asking the owner to insert a record, it checks the
 * click, the row and the owner's load state.
 */
package unnamed;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

/** Inserts a record when an empty row is double-clicked after loading is done. */
final class DoubleClickInsertHandler implements EventHandler {
    final SelectionHighlightRow row;
    final BrowsePane owner;

    DoubleClickInsertHandler(SelectionHighlightRow row, BrowsePane owner) {
        this.row = row;
        this.owner = owner;
    }

    public final void onDoubleClick(MouseEvent it) {
        // Requiring a count of exactly 2 means a triple click (count 3) does nothing, as does any
        // click on a filled row or before loading is DONE.
        if (it.getClickCount() == 2 && this.row.isEmpty() && this.owner.browseModel().context().state() == LoadState.DONE) {
            owner.insertRecord();
        }
    }

    @Override
    public void handle(Event event) {
        this.onDoubleClick((MouseEvent) event);
    }
}
