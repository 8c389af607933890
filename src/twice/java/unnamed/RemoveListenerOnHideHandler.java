/*
 * Hide handler for the connector list dialog that detaches the dialog's listener from the shared
 * read-only flag, so the flag stops notifying the hidden dialog.
 */
package unnamed;

import javafx.event.EventHandler;
import javafx.scene.control.DialogEvent;

final class RemoveListenerOnHideHandler implements EventHandler<DialogEvent> {
    final ConnectorListDialog owner;

    RemoveListenerOnHideHandler(ConnectorListDialog owner) {
        this.owner = owner;
    }

    public final void onDialogHidden(DialogEvent dialogEvent) {
        ReadOnlyFlagHolder.instance.getReadOnlyFlag().removeListener(ConnectorListDialog.getFlagListener(this.owner));
    }

    @Override
    public void handle(DialogEvent event) {
        onDialogHidden(event);
    }
}
