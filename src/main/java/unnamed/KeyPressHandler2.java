/*
 * Key handler that ignores the event's content and calls recordRunTime on its owner for each key
 * event it receives.
 */
package unnamed;

import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

final class KeyPressHandler2 implements EventHandler<KeyEvent> {

    final ThrottledAction owner;

    KeyPressHandler2(ThrottledAction function0) {
        this.owner = function0;
    }

    public final void onKey(KeyEvent keyEvent) {
        owner.recordRunTime();
    }

    public void handle(KeyEvent event){
        onKey(event);
    }
}
