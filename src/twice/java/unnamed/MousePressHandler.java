/*
 * Press handler that reacts to the primary button only. It records the event's local x and y, plus
 * the mouse source's screen position, on the AreaSelector; it does not call updateSelection.
 */
package unnamed;

import javafx.event.EventHandler;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

final class MousePressHandler implements EventHandler<MouseEvent> {

   final AreaSelector owner;

   MousePressHandler(AreaSelector areaSelector) {
      owner = areaSelector;
   }

   public final void onMousePressed(MouseEvent event) {

      if (event.getButton() == MouseButton.PRIMARY) {
         AreaSelector.setX(owner, event.getX());
         AreaSelector.setY(owner, event.getY());
         // Screen coordinates come from the selector's mouse source, not from the event.
         AreaSelector.setScreenX(owner, AreaSelector.getMouseSource(owner).getMouseX());
         AreaSelector.setScreenY(owner, AreaSelector.getMouseSource(owner).getMouseY());
      }
   }

   public void handle(MouseEvent paramEvent) {
      onMousePressed(paramEvent);
   }
}
