package unnamed;

import javafx.event.EventHandler;
import javafx.scene.control.DialogEvent;

/**
 * Forwards a dialog event to the owning dialog.
 */
final class DialogClosedHandler implements EventHandler<DialogEvent> {
    /** The owner notified when the event fires. */
    final DatabaseExportDialog owner;

    /**
     * Creates a new dialog-closed handler.
     *
     * @param owner the owner to notify
     */
    DialogClosedHandler(DatabaseExportDialog owner) {
        this.owner = owner;
    }

    /**
     * Notifies the owner of the dialog event.
     *
     * @param dialogEvent the dialog event
     */
    public final void onDialogClosed(DialogEvent dialogEvent) {
        // Only the owner is used; the event itself is ignored, so any dialog event type routed
        // here has the same effect.
        owner.onDialogClosed();
    }

    /**
     * Delegates so the same logic can also be called directly as a method reference.
     */
    @Override
    public void handle(DialogEvent dialogEvent) {
        onDialogClosed(dialogEvent);
    }
}
