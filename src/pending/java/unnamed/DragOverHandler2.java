/*
 * Accepts a drag over the diagram pane only when three things hold: the dragboard has the unit
 * clipboard's format, every unit on the clipboard is a table, and the pane reports a drop target.
 */
package unnamed;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.DragEvent;
import javafx.scene.input.TransferMode;

final class DragOverHandler2 implements EventHandler {
    final DiagramPane view;

    DragOverHandler2(DiagramPane view) {
        this.view = view;
    }

    public final void onDragOver(DragEvent event) {
        if (event.getDragboard().hasContent(UnitClipboard.INSTANCE.getDataFormat()) && UnitClipboard.INSTANCE.isAllTables() && this.view.dropTarget() != null) {
            // The event is consumed only when it is accepted. Otherwise it passes on to other
            // handlers, unaccepted.
            event.acceptTransferModes(TransferMode.COPY_OR_MOVE);
            event.consume();
        }

    }

    @Override
    public void handle(Event e) {
        this.onDragOver((DragEvent) e);
    }
}
