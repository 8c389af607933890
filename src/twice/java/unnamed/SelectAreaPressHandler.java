/*
 * Press handler that reacts to the primary button only. It switches the AreaSelector into
 * SELECT_AREA mode and records the event's local position and the mouse source's screen position
 * as the end point, then updates the selection.
 */
package unnamed;

import javafx.event.EventHandler;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

final class SelectAreaPressHandler implements EventHandler<MouseEvent> {

   final AreaSelector owner;

   SelectAreaPressHandler(AreaSelector areaSelector) {
      owner = areaSelector;
   }

   public final void onMousePressed(MouseEvent event) {

      if (event.getButton() == MouseButton.PRIMARY) {
         // Mode and end point are all set before updateSelection, so the update runs with the new
         // state.
         AreaSelector.setMode(owner, SelectionMode2.SELECT_AREA);
         AreaSelector.setEndX(owner, event.getX());
         AreaSelector.setEndY(owner, event.getY());
         AreaSelector.setEndScreenX(owner, AreaSelector.getMouseSource(owner).getMouseX());
         AreaSelector.setEndScreenY(owner, AreaSelector.getMouseSource(owner).getMouseY());
         AreaSelector.updateSelection(owner);
      }

   }

   public void handle(MouseEvent paramEvent) {
      onMousePressed(paramEvent);
   }
}
