/*
 * Mouse handler that calls toFront on its target canvas each time it fires, so that canvas is
 * raised above its siblings.
 */
package unnamed;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

import org.jetbrains.annotations.NotNull;

final class BringToFrontHandler implements EventHandler {
   @NotNull
   final DiagramCanvas target;

   BringToFrontHandler(@NotNull DiagramCanvas target) {
      this.target = target;
   }

   public final void onMouse(MouseEvent it) {
      this.target.toFront();
   }

   @Override
   public void handle(Event event) {
      // Any event that is not a MouseEvent makes this cast throw ClassCastException.
      this.onMouse((MouseEvent)event);
   }
}
