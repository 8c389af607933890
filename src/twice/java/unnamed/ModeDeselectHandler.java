/*
 * Clears the welcome pane's description mode when a mouse event arrives, but only while that mode
 * is still this handler's mode.
 */
package unnamed;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ModeDeselectHandler implements EventHandler {
    final WelcomePane2 owner;
    final StartupMode mode;

    ModeDeselectHandler(WelcomePane2 owner, StartupMode mode) {
        this.owner = owner;
        this.mode = mode;
    }

    public final void onModeDeselect(MouseEvent event) {
        // The identity check keeps another mode's description. For example, if SAMPLE is shown
        // when this CONNECT handler fires, nothing changes.
        if (WelcomePane2.getDescriptionMode(this.owner) == this.mode) {
            WelcomePane2.setDescriptionMode(this.owner, null);
            WelcomePane2.refreshDescription(this.owner);
        }

    }

    @Override
    public void handle(Event e) {
        this.onModeDeselect((MouseEvent) e);
    }
}
