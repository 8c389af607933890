package unnamed;

import javafx.scene.control.TableCell;

/**
 * Table cell that shows a generator value's text and sets a tooltip carrying the same text.
 */
public final class TooltipCell extends TableCell {

   protected void updateValue(GeneratorValue value, boolean isEmpty) {
      super.updateItem(value, isEmpty);
      // Text is cleared on each update; the tooltip is replaced only when a value is present.
      this.setText(null);
      if (!isEmpty && value != null) {
         this.setText(value.toString());
         this.setTooltip(Localizer2.Companion.createTooltip(value.toString()));
      }
   }

   @Override
   public void updateItem(Object item, boolean empty) {
      this.updateValue((GeneratorValue)item, empty);
   }
}
