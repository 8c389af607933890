/*
 * Mouse handler that asks the table detail pane to edit its item on a double click.
 */
package unnamed;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class TableItemDoubleClickHandler implements EventHandler<MouseEvent> {

    final TableDetailPane controller;

    TableItemDoubleClickHandler(TableDetailPane tableDetailController) {
        this.controller = tableDetailController;
    }

    public final void onMouseClicked(MouseEvent mouseEvent) {
        // Only a click count of exactly 2 acts; the first single click and any triple click are
        // ignored.
        if (mouseEvent.getClickCount() == 2) {
            this.controller.editItem();
        }
    }

    public void handle(MouseEvent event){
        onMouseClicked(event);
    }
}
