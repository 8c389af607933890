/*
 * Key handler for a text field in an inline editor: Enter commits the field's text and consumes
 * the event, and Escape cancels the edit and refreshes the host column's table view.
 */
package unnamed;

import javafx.event.EventHandler;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class TextFieldKeyHandler2 implements EventHandler<KeyEvent> {

   final InlineEditor editor;

   final TextField field;

   final AttributeColumn2 host;

   TextFieldKeyHandler2(InlineEditor inlineEditor, TextField textField, AttributeColumn2 attributeColumn) {
      editor = inlineEditor;
      field = textField;
      host = attributeColumn;
   }

   public final void onKeyPressed(KeyEvent event) {

      if (event.getCode() == KeyCode.ENTER) {
         editor.commit((String) field.getText());
         event.consume();

      } else if (event.getCode() == KeyCode.ESCAPE) {
         // Unlike Enter, Escape is not consumed, so the event continues on to other handlers.
         editor.cancelEdit();
         AttributeColumn2.getTableModel(host).getViewHolder().getTableView().refresh();
      }

   }

   public void handle(KeyEvent paramEvent) {
      onKeyPressed(paramEvent);
   }
}
