/*
 * Key handler that reacts to just two key codes and forwards each to the Paginator it was built
 * with; handle casts the generic event, so register it only for key events.
 */
package unnamed;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

/**
 * Left and right arrow keys step the navigator back and forth.
 */
final class ArrowKeyHandler implements EventHandler {
    final Paginator navigator;

    ArrowKeyHandler(Paginator navigator) {
        this.navigator = navigator;
    }

    public final void handleKey(KeyEvent event) {
        // Any other key code falls through untouched, and the event is not consumed here.
        if (event.getCode() == KeyCode.LEFT) {
            this.navigator.previous();
        } else if (event.getCode() == KeyCode.RIGHT) {
            this.navigator.next();
        }

    }

    @Override
    public void handle(Event event) {
        // A non-key event reaching this cast throws ClassCastException.
        this.handleKey((KeyEvent)event);
    }
}
