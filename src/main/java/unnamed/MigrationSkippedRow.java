package unnamed;

import javafx.scene.control.TableRow;

/**
 * Table row that adds the migration-skipped style class while it shows a muted migration entry.
 */
final class MigrationSkippedRow extends TableRow {

   public MigrationSkippedRow() {
   }

   protected void updateSkipped(MigrationEntry item, boolean isEmpty) {
      super.updateItem(item, isEmpty);
      // Removed on every update, because rows are reused and a row that once held a muted entry
      // must lose the style when it shows another entry.
      this.getStyleClass().remove("migration-skipped");
      if (item != null && !isEmpty && item.getMuted()) {
         this.getStyleClass().add("migration-skipped");
      }

   }

   @Override
   public void updateItem(Object item, boolean empty) {
      this.updateSkipped((MigrationEntry)item, empty);
   }
}
