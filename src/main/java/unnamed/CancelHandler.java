/*
 * Handles a dialog event by removing the owning dialog's refresher from that dialog's
 * ModelCheckRunner. This undoes what ConfirmHandler adds, and the event itself is ignored.
 */
package unnamed;

import javafx.event.EventHandler;
import javafx.scene.control.DialogEvent;

final class CancelHandler implements EventHandler<DialogEvent> {
    final ValidationResultDialog owner;

    CancelHandler(ValidationResultDialog owner) {
        this.owner = owner;
    }

    public final void onCancelled(DialogEvent event) {
        ModelCheckRunner runner = this.owner.resultContext();
        // With no runner, the handler does nothing.
        if (runner != null) {
            runner.removeListener(this.owner.getRefresher());
        }

    }

    @Override
    public void handle(DialogEvent dialogEvent) {
        onCancelled(dialogEvent);
    }

}
