package unnamed;

import java.util.Collection;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;

/**
 * Table cell that shows a migration item as a badge label, whose text is the item label and whose
 * extra style class comes from the item.
 */
final class TagCell extends TableCell {

   private final Label badge;

   public TagCell() {
      Label label = new Label();
      String[] styles = new String[]{"badge"};
      this.badge = (Label)BoxLayouts.addStyleClasses(label, styles);
   }

   protected void updateTag(MigrationItem item, boolean isEmpty) {
      super.updateItem(item, isEmpty);
      this.setText((String)null);
      this.setGraphic((Node)null);
      // Every known badge style is stripped first, so a reused cell cannot keep the style of the
      // item it showed before.
      this.badge.getStyleClass().removeAll((Collection)DatabaseExportDialog.getBadgeStyles());
      if (item != null && !isEmpty) {
         this.badge.setText(item.getLabel());
         // A null style leaves the badge with only its base class.
         String style = item.getBadgeStyle();
         if (style != null) {
            this.badge.getStyleClass().add(style);
         }

         this.setGraphic((Node)this.badge);
      }
   }

   @Override
   public void updateItem(Object item, boolean empty) {
      this.updateTag((MigrationItem)item, empty);
   }
}
