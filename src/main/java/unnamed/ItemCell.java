package unnamed;

import javafx.scene.Node;
import javafx.scene.control.ListCell;

/**
 * A list cell that shows a ChartType as the owner's converter text next to an icon node.
 */
final class ItemCell extends ListCell {
   final ChartEditPane owner;

   public ItemCell(ChartEditPane owner) {
      this.owner = owner;
   }

   protected void renderItem(ChartType item, boolean empty) {
      // An empty or null row clears both text and graphic, because a reused cell would otherwise
      // keep the look of its previous item; a filled row builds a new icon node on every update.
      super.updateItem(item, empty);
      if (!empty && item != null) {
         setText(ChartEditPane.chartTypeOf(owner).getConverter().toString(item));
         setGraphic(item.getBuilder().createNode());
      } else {
         setText((String)null);
         setGraphic((Node)null);
      }

   }

   @Override
   public void updateItem(Object item, boolean empty) {
      // An unchecked cast, so the list must hold only ChartType items or this throws.
      this.renderItem((ChartType)item, empty);
   }
}
