package unnamed;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

/**
 * Mouse handler that starts editing in the owning generator view on a double click.
 */
final class MouseClickEditHandler implements EventHandler {

   final GeneratorView owner;

   MouseClickEditHandler(GeneratorView view) {
      this.owner = view;
   }

   public final void onMouseClicked(MouseEvent event) {
      // Only a click count of exactly 2 triggers; single and triple clicks are ignored.
      if (event.getClickCount() == 2) {
         this.owner.edit();
      }

   }

   @Override
   public void handle(Event event) {
      this.onMouseClicked((MouseEvent)event);
   }
}
