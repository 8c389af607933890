/*
 * Event handler that calls the static DiagramCanvas.show on its target canvas for each event it
 * receives.
 */
package unnamed;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

import org.jetbrains.annotations.NotNull;

final class ShowOnClickHandler implements EventHandler {
   @NotNull
   final DiagramCanvas target;

   ShowOnClickHandler(@NotNull DiagramCanvas target) {
      this.target = target;
   }

   public final void onMouse(MouseEvent it) {
      DiagramCanvas.show(this.target);
   }

   @Override
   public void handle(Event event) {
      // Any event that is not a MouseEvent makes this cast throw ClassCastException.
      this.onMouse((MouseEvent)event);
   }
}
