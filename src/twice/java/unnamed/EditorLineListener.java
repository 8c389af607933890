/*
 * Forwards row callbacks to MergeView.onResultEditedAction with the row and two int arguments:
 * moveTo passes 1 and 1, extendTo 0 and 1, and replaceAt 1 and 0. clearSelection does nothing.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class EditorLineListener implements ClientInfo {
   @NotNull
   final MergeView view;

   EditorLineListener(@NotNull MergeView view) {
      this.view = view;
   }

   @Override
   public void moveTo(int row) {
      MergeView.onResultEditedAction(this.view, row, 1, 1);
   }

   @Override
   public void extendTo(int row) {
      MergeView.onResultEditedAction(this.view, row, 0, 1);
   }

   @Override
   public void replaceAt(int row) {
      MergeView.onResultEditedAction(this.view, row, 1, 0);
   }

   @Override
   public void clearSelection() {
   }
}
