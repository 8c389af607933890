package unnamed;

import javafx.scene.control.TableCell;

/**
 * Table cell that shows a string, or the gray placeholder "<null>" when a non-empty row holds a
 * null value.
 */
final class NullableTextCell extends TableCell {

   public NullableTextCell() {
   }

   protected void updateText(String item, boolean isEmpty) {
      super.updateItem(item, isEmpty);
      this.setText(null);
      this.setGraphic(null);
      // The gray class is dropped first so a reused cell does not keep it after showing a real
      // value.
      this.getStyleClass().remove("text-gray");
      // Checks the state that super.updateItem just set, so an empty row shows no text while a
      // null item in a filled row shows the placeholder.
      if (!this.isEmpty()) {
         String text = item;
         if (text == null) {
            text = "<null>";
         }

         this.setText(text);
         if (item == null) {
            this.getStyleClass().add("text-gray");
         }
      }
   }

   @Override
   public void updateItem(Object item, boolean empty) {
      this.updateText((String)item, empty);
   }
}
