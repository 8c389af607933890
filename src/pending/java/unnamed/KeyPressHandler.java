package unnamed;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

/**
 * Key handler that, on any key press, marks the shortcut controller busy, hides its progress
 * display and restores it.
 */
final class KeyPressHandler implements EventHandler {

   final ShortcutController owner;

   KeyPressHandler(ShortcutController controller) {
      this.owner = controller;
   }

   public final void onKeyPressed(KeyEvent event) {
      // Busy is set before the progress is hidden and restore runs, so restore sees the controller
      // already busy.
      ShortcutController.setBusy(this.owner, true);
      this.owner.getRx().hideProgress();
      ShortcutController.restore(this.owner);
   }

   @Override
   public void handle(Event event) {
      this.onKeyPressed((KeyEvent)event);
   }
}
