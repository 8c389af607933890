package unnamed;

import javafx.scene.control.TableCell;

/**
 * Table cell showing a string with the text-red style class and wrapping on; empty rows show no
 * text, and a null item shows none either.
 */
public final class RedTextCell extends TableCell {

   RedTextCell() {
      this.getStyleClass().add("text-red");
      this.setWrapText(true);
   }

   protected void updateText(String item, boolean isEmpty) {
      super.updateItem(item, isEmpty);
      this.setText(isEmpty ? (String)null : item);
   }

   @Override
   public void updateItem(Object item, boolean empty) {
      this.updateText((String)item, empty);
   }
}
