/*
 * Key handler that does nothing with the event itself; every key event it gets only triggers
 * recordRunTime on the owner.
 */
package unnamed;

import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

final class KeyReleaseHandler implements EventHandler<KeyEvent> {

    final ThrottledAction owner;

    KeyReleaseHandler(ThrottledAction function0) {
        this.owner = function0;
    }

    public final void onKey(KeyEvent keyEvent) {
        owner.recordRunTime();
    }

    public void handle(KeyEvent event){
        onKey(event);
    }
}
