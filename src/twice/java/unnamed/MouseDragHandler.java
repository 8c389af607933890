/*
 * Drag handler that stores each drag event's local x and y on the AreaSelector and then calls
 * updateSelection, so the update sees the new point.
 */
package unnamed;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseDragHandler implements EventHandler<MouseEvent> {

   final AreaSelector owner;

   MouseDragHandler(AreaSelector areaSelector) {
      owner = areaSelector;
   }

   public final void onMouseDragged(MouseEvent event) {
      AreaSelector.setX(owner, event.getX());
      AreaSelector.setY(owner, event.getY());
      AreaSelector.updateSelection(owner);

   }

   public void handle(MouseEvent paramEvent) {
      onMouseDragged(paramEvent);
   }
}
