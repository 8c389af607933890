/*
 * Dialog event handler that stops the about dialog's logo scene, read through AboutDialog's static
 * accessor, whenever a dialog event reaches it.
 */
package unnamed;

import javafx.event.EventHandler;
import javafx.scene.control.DialogEvent;

final class DialogEventHandler implements EventHandler<DialogEvent> {


    final AboutDialog owner;

    DialogEventHandler(AboutDialog aboutDialog) {
        this.owner = aboutDialog;
    }

    public final void onDialogEvent(DialogEvent dialogEvent) {
        AboutDialog.getLogoScene(this.owner).stop();
    }

    public void handle(DialogEvent event){
        onDialogEvent(event);
    }
}
