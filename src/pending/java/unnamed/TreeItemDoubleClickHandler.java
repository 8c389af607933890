/*
 * Mouse handler that tells the tree detail pane to edit its item when a click event reports a
 * click count of exactly 2. Single and triple clicks do nothing.
 */
package unnamed;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class TreeItemDoubleClickHandler implements EventHandler<MouseEvent> {

    final TreeDetailPane controller;

    TreeItemDoubleClickHandler(TreeDetailPane treeDetailController) {
        this.controller = treeDetailController;
    }

    public final void onMouseClicked(MouseEvent mouseEvent) {
        if (mouseEvent.getClickCount() == 2) {
            this.controller.editItem();
        }
    }

    public void handle(MouseEvent event){
        onMouseClicked(event);
    }
}
