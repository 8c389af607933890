/*
 * Key-press handler that calls recordRunTime on its owning throttled action for every key press it
 * receives; the key itself is not examined.
 */
package unnamed;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

final class CommandKeyHandler implements EventHandler {
    final ThrottledAction owner;

    CommandKeyHandler(ThrottledAction throttledAction) {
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
