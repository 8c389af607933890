/*
 * List cell that shows a string shortened through TextUtils3.ellipsize, and nothing for empty
 * cells or null items.
 */
package unnamed;

import javafx.scene.control.ListCell;

final class EllipsisListCell extends ListCell {

   public EllipsisListCell() {
   }

   protected void updateEllipsized(String item, boolean isEmpty) {
      super.updateItem(item, isEmpty);
      this.setGraphic(null);
      this.setText(null);
      // Clearing graphic, text and inline style first keeps a reused cell from showing its
      // previous item.
      this.setStyle("");
      if (item != null && !isEmpty) {
         // Passes a limit of 60 and center alignment to the ellipsizing helper.
         this.setText(TextUtils3.ellipsize(item, 60, Alignment2.CENTER));
      }
   }

   @Override
   public void updateItem(Object item, boolean empty) {
      this.updateEllipsized((String)item, empty);
   }
}
