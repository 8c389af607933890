/*
 * Mouse handler that hides its ContextPopup on every event it receives, whatever the button or
 * position.
 */
package unnamed;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class PopupHideHandler implements EventHandler {
    final ContextPopup popup;

    PopupHideHandler(ContextPopup popup) {
        this.popup = popup;
    }

    public final void onClick(MouseEvent e) {
        this.popup.hide();
    }

    @Override
    public void handle(Event event) {
        onClick((MouseEvent) event);
    }
}
