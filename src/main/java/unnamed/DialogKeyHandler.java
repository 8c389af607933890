/*
 * Key-press handler with the same behaviour: each key press makes the owning throttled action
 * record its run time, whatever key was pressed.
 */
package unnamed;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

final class DialogKeyHandler implements EventHandler {
    final ThrottledAction owner;

    DialogKeyHandler(ThrottledAction throttledAction) {
        this.owner = throttledAction;
    }

    public final void onKeyPressed(KeyEvent keyEvent) {
        this.owner.recordRunTime();
    }

    @Override // javafx.event.EventHandler
    public void handle(Event event) {
        onKeyPressed((KeyEvent) event);
    }
}
