/*
 * Key handler for an inline editor's editable combo box. Enter commits the combo editor's text and
 * Escape cancels the edit; both consume the event, and any other key passes through untouched.
 */
package unnamed;

import javafx.beans.value.ChangeListener;
import javafx.event.EventHandler;
import javafx.scene.control.ComboBox;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class ComboEditKeyHandler implements EventHandler<KeyEvent> {

   final ComboBox comboBox;

   final ChangeListener focusListener;

   final InlineEditor editor;

   ComboEditKeyHandler(ComboBox comboBox2, ChangeListener changeListener, InlineEditor inlineEditor) {
      this.comboBox = comboBox2;
      this.focusListener = changeListener;
      this.editor = inlineEditor;
   }

   public final void onKeyPressed(KeyEvent event) {
      KeyCode keyCode = event.getCode();
      switch (keyCode) {
         case ENTER:
            // The focus listener is detached before commit, so focus changes that happen from the
            // commit onward no longer reach it.
            comboBox.focusedProperty().removeListener(focusListener);
            editor.commit((String) comboBox.getEditor().getText());
            event.consume();
            break;

         // Escape cancels without detaching the focus listener, so that listener stays registered
         // afterward.
         case ESCAPE:
            editor.cancelEdit();
            event.consume();
      }
   }

   public void handle(KeyEvent paramEvent) {
      onKeyPressed(paramEvent);
   }
}
