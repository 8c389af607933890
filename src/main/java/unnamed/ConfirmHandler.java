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
        ModelCheckRunner runner = this.owner.resultContext();
        if (runner != null) {
            runner.addListener(this.owner.getRefresher());
        }

    }

    @Override
    public void handle(DialogEvent dialogEvent) {
        onConfirmed(dialogEvent);
    }

}
