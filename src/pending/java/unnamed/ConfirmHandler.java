package unnamed;

import javafx.event.EventHandler;
import javafx.scene.control.DialogEvent;

final class ConfirmHandler implements EventHandler<DialogEvent> {
    final ValidationResultDialog owner;

    ConfirmHandler(ValidationResultDialog owner) {
        this.owner = owner;
    }

    /**
     * On confirmation the refresher is registered with the runner so results update; nothing
     * happens without a runner.
     */
    public final void onConfirmed(DialogEvent event) {
        ModelCheckRunner runner = ValidationResultDialog.contextOf(this.owner);
        if (runner != null) {
            runner.addListener(ValidationResultDialog.refresherOf(this.owner));
        }

    }

    @Override
    public void handle(DialogEvent dialogEvent) {
        onConfirmed(dialogEvent);
    }

}
