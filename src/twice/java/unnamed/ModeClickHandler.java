/*
 * When a mouse event arrives, makes this handler's startup mode the welcome pane's description
 * mode and redraws the description.
 */
package unnamed;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ModeClickHandler implements EventHandler {
    final WelcomePane2 owner;
    final StartupMode mode;

    ModeClickHandler(WelcomePane2 owner, StartupMode mode) {
        this.owner = owner;
        this.mode = mode;
    }

    public final void onModeClick(MouseEvent event) {
        // The mode is stored before the refresh, so the redraw uses the new mode.
        WelcomePane2.setDescriptionMode(this.owner, this.mode);
        WelcomePane2.refreshDescription(this.owner);
    }

    @Override
    public void handle(Event e) {
        this.onModeClick((MouseEvent) e);
    }
}
