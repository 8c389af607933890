/*
 * Mouse handler that asks the target editor for keyboard focus on every press it receives; handle
 * delegates to onMousePressed.
 */
package unnamed;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class FocusOnPressHandler implements EventHandler<MouseEvent> {

   final CodeEditor2 target;


   FocusOnPressHandler(CodeEditor2 editor) {
      target = editor;
   }

   public final void onMousePressed(MouseEvent event) {
      target.requestFocus();
   }

   public void handle(MouseEvent paramEvent) {
      onMousePressed(paramEvent);
   }
}
