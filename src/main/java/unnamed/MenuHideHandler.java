/*
 * Mouse handler for a browse pane; each event hides the context menu and then the filter dialog,
 * without checking whether either is showing.
 */
package unnamed;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

/** Hides the context menu and the table's filter dialog. */
final class MenuHideHandler implements EventHandler {
    final BrowsePane owner;

    MenuHideHandler(BrowsePane owner) {
        this.owner = owner;
    }

    public final void onMouseClicked(MouseEvent it) {
        this.owner.getContextMenu().hide();
        this.owner.getTable().hideFilterDialog();
    }

    @Override
    public void handle(Event event) {
        // The cast throws ClassCastException for any non-mouse event.
        this.onMouseClicked((MouseEvent) event);
    }
}
