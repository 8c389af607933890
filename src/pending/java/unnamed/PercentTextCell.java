package unnamed;

import com.alravia.dbschema.schema.Column;

import javafx.scene.control.TableRow;

/**
 * Editable table cell that shows a percentage string with a " %" suffix, or a mandatory icon when
 * the row's column is mandatory.
 */
public final class PercentTextCell extends ActionBase {

   public PercentTextCell() {
      super(null, 1, null);
      this.setEditable(true);
   }

   @Override
   public void formatPercent(String item, boolean isEmpty) {
      super.formatPercent(item, isEmpty);
      this.setText(null);
      this.setGraphic(null);
      // While the cell is editing, both text and graphic stay cleared.
      if (!isEmpty && item != null && !this.isEditing()) {
         TableRow row = this.getTableRow();
         // A cell without a row yields a null column and falls through to the percent text.
         Column column = row != null ? (Column)row.getItem() : null;
         // mandatory columns show an icon instead of a percentage
         if (column != null && column.isMandatory()) {
            this.setGraphic(IconRegistry.mandatory().createNode());
         } else {
            // For example, "25" is shown as "25 %".
            this.setText(item + " %");
         }
      }
   }

   @Override
   public void updateItem(Object item, boolean empty) {
      this.formatPercent((String)item, empty);
   }
}
