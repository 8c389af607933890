/*
 * Context-menu handler that hides the filter dialog, empties the supplied menu, refills it each
 * time with localized items and a spool submenu of export formats, and shows it over the table.
 */
package unnamed;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Menu;
import javafx.scene.input.ContextMenuEvent;

/** Rebuilds the grid menu each time it is requested. */
final class TableContextMenuHandler implements EventHandler {
    final BrowsePane owner;
    final ContextMenu menu;

    TableContextMenuHandler(BrowsePane owner, ContextMenu menu) {
        this.owner = owner;
        this.menu = menu;
    }

    public final void onContextMenu(ContextMenuEvent it) {
        owner.getTable().hideFilterDialog();
        // Without clearing, every request would append another full set of items to the same
        // reused menu.
        this.menu.getItems().clear();
        // Auto-hide lets a click outside the popup dismiss the menu.
        this.menu.setAutoHide(true);
        this.menu.getItems().addAll(this.owner.getRx().menuItems("refreshWindow", "join", "removeAllFilters", "separator", "insertRecord", "deleteRecord"));
        // A new submenu is created and filled on every request before it is appended after the
        // first group of items.
        Menu spoolMenu = this.owner.getRx().menu("spoolMenu");
        spoolMenu.getItems().addAll(this.owner.getRx().menuItems("saveCsvComma", "saveCsvTab", "saveCsvPipe", "saveXml", "saveExcel2003", "saveExcel2007"));
        this.menu.getItems().add(spoolMenu);
        this.menu.getItems().addAll(this.owner.getRx().menuItems("setAlias", "removeAllFilters", "separator", "maximizeMinimize"));
        // The menu is anchored to the table node at the pointer's screen coordinates.
        this.menu.show((Node)this.owner.getTable(), it.getScreenX(), it.getScreenY());
    }

    @Override
    public void handle(Event event) {
        this.onContextMenu((ContextMenuEvent) event);
    }
}
