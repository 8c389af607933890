/*
 * Mouse handler that sets the owning activation dialog's selection toggle to selected on every
 * click it receives; a click on a toggle that is already selected leaves it selected.
 */
package unnamed;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class SelectOnClickHandler implements EventHandler {
    final ActivationDialog owner;

    SelectOnClickHandler(ActivationDialog activationDialog) {
        this.owner = activationDialog;
    }

    public final void onMouseClicked(MouseEvent mouseEvent) {
        ActivationDialog.getSelectionToggle(this.owner).setSelected(true);
    }

    @Override // javafx.event.EventHandler
    public void handle(Event event) {
        onMouseClicked((MouseEvent) event);
    }
}
