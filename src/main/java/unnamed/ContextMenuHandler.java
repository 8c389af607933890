/*
 * On a context-menu request it shows the owner's existing menu at the pointer, then builds a fresh
 * menu from the owner's localizer and item names and shows that at the same point.
 */
package unnamed;

import java.util.Arrays;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.input.ContextMenuEvent;

/** Opens the menu anchored at the pointer location. */
final class ContextMenuHandler implements EventHandler {
    final BrowsePane owner;

    ContextMenuHandler(BrowsePane owner) {
        this.owner = owner;
    }

    public final void onContextMenu(ContextMenuEvent it) {
        this.owner.getContextMenu().show((Node)this.owner, it.getScreenX(), it.getScreenY());
        ContextMenu menu = new ContextMenu();
        Localizer2 localizer = this.owner.getRx();
        String[] menuItems = BrowsePane.getMenuItems();
        // A copy of the item-name array is passed, so the builder never receives the array
        // returned by getMenuItems.
        MenuBuilders.INSTANCE.replaceMenuItems(menu, localizer, Arrays.copyOf(menuItems, menuItems.length)).show((Node)owner, it.getScreenX(), it.getScreenY());
    }

    @Override
    public void handle(Event event) {
        this.onContextMenu((ContextMenuEvent) event);
    }
}
