/*
 * Mouse handler that, on each press, removes any active underline from the editor model, then
 * resets drag state and sets the text cursor on the cursor node.
 */
package unnamed;

import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.input.MouseEvent;

final class EditorClickHandler implements EventHandler<MouseEvent> {

   final EditorModel owner;

   EditorClickHandler(EditorModel editorModel) {
      owner = editorModel;
   }

   public final void onMousePressed(MouseEvent event) {
      // Only when an underline span exists are document highlights cleared, the span dropped, the
      // hover index set to -1 and a redraw requested; the two steps below run on every press.
      if (EditorModel.getUnderlineSpan(owner) != null) {
         EditorModel.getDocument(owner).clearHighlights();
         EditorModel.setUnderlineSpan(owner, (UnderlineSpan) null);
         EditorModel.setHoverIndex(owner, -1);
         owner.requestRedraw();
      }

      EditorModel.resetDragState(owner);
      EditorModel.cursorNode(owner).setCursor(Cursor.TEXT);
   }

   public void handle(MouseEvent paramEvent) {
      onMousePressed(paramEvent);
   }
}
