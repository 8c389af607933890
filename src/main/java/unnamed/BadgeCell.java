/*
 * Renders a TableDataState as a colored badge label inside a table cell. The label text comes from
 * the owning view's resource lookup, and the state picks an extra style class.
 */
package unnamed;

import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;

import kotlin.NoWhenBranchMatchedException;

public final class BadgeCell extends TableCell {

   /**
    * Single label reused for every item this cell shows; its style classes are reset on each
    * update.
    */
   private final Label badge;
   /**
    * Gives access to the view's resource lookup used to translate state names.
    */
   final GeneratorView owner;

   public BadgeCell(GeneratorView view) {
      this.owner = view;
      Label label = new Label();
      String[] styles = new String[]{"badge"};
      this.badge = (Label)BoxLayouts.addStyleClasses(label, styles);
      this.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
      this.setAlignment(Pos.CENTER_LEFT);
   }

   protected void updateStatus(TableDataState status, boolean isEmpty) {
      super.updateItem(status, isEmpty);
      if (!isEmpty && status != null) {
         // The key is the enum name plus ".text", so hasData looks up "hasData.text"; the cell
         // text stays hidden because content display is graphic-only, and the badge copies it.
         this.setText(this.owner.getRx().getString(status + ".text", new String[0]));
         this.badge.setText(this.getText());
         ObservableList styleClass = this.badge.getStyleClass();
         String[] styles = new String[]{"label", "badge"};
         // Resets to the base classes first, because cells are reused and a badge-warning from an
         // earlier row would otherwise stay on a row that is now empty.
         styleClass.setAll(styles);
         String style = this.styleFor(status);
         if (style != null) {
            this.badge.getStyleClass().add(style);
         }

         this.setGraphic((Node)this.badge);
      } else {
         this.setText(null);
         this.setGraphic(null);
      }
   }

   /**
    * Maps hasData to badge-warning and empty to badge-neutral; unknown yields null, so the badge
    * keeps only its base classes. Any other constant throws NoWhenBranchMatchedException.
    */
   private final String styleFor(TableDataState status) {
      String style;
      switch(status) {
      case hasData:
         style = "badge-warning";
         break;
      case empty:
         style = "badge-neutral";
         break;
      case unknown:
         style = null;
         break;
      default:
         throw new NoWhenBranchMatchedException();
      }

      return style;
   }

   @Override
   public void updateItem(Object item, boolean empty) {
      this.updateStatus((TableDataState)item, empty);
   }
}
