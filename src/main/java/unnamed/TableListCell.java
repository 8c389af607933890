package unnamed;

import com.alravia.dbschema.schema.Table;

import javafx.scene.control.ListCell;

/**
 * List cell that shows a table's schema-qualified name together with its icon, and nothing for
 * empty cells.
 */
final class TableListCell extends ListCell {

   public TableListCell() {
   }

   protected void updateTable(Table table, boolean isEmpty) {
      super.updateItem(table, isEmpty);
      this.setText(null);
      this.setGraphic(null);
      if (table != null && !isEmpty) {
         this.setText(table.getNameWithSchemaName());
         // A new icon node is created on each update, because a JavaFX node can sit in only one
         // parent at a time.
         this.setGraphic(table.getIcon().createNode());
      }
   }

   @Override
   public void updateItem(Object item, boolean empty) {
      this.updateTable((Table)item, empty);
   }
}
