/*
 * Table cell that shows a column's name as text with its type string in a gray label placed to the
 * right of it.
 */
package unnamed;

import com.alravia.dbschema.schema.Column;

import javafx.scene.Node;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;

public final class ColumnTypeCell extends TableCell {

   /**
    * Reused across updates; only its text changes, so the gray style class is added once in the
    * constructor.
    */
   private final Label typeLabel = new Label();

   public ColumnTypeCell() {
      this.setContentDisplay(ContentDisplay.RIGHT);
      this.typeLabel.getStyleClass().add("text-gray");
   }

   protected void updateColumn(Column column, boolean isEmpty) {
      super.updateItem(column, isEmpty);
      this.setText((String)null);
      this.setGraphic((Node)null);
      // Text and graphic are cleared first, so reused cells for empty rows or null columns show
      // nothing.
      if (!isEmpty && column != null) {
         this.setText(column.getName());
         this.typeLabel.setText(column.getTypeString());
         this.setGraphic((Node)this.typeLabel);
      }
   }

   @Override
   public void updateItem(Object item, boolean empty) {
      this.updateColumn((Column)item, empty);
   }
}
