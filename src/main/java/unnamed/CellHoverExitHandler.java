/*
 * On mouse exit, the cell's refreshWidth restores managed layout and computed width; it does
 * nothing if the enter handler never widened the cell.
 */
package unnamed;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class CellHoverExitHandler implements EventHandler {
    final HoverWidthCell cell;

    CellHoverExitHandler(HoverWidthCell cell) {
        this.cell = cell;
    }

    public final void onExit(MouseEvent e) {
        this.cell.refreshWidth();
    }

    @Override
    public void handle(Event event) {
        onExit((MouseEvent) event);
    }
}
