/*
 * Accepts drags over the diagram only when they start outside the diagram's own view node and
 * carry the unit clipboard's data format, offering copy or move.
 */
package unnamed;

import java.util.Arrays;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.DragEvent;
import javafx.scene.input.TransferMode;

final class DragOverHandler implements EventHandler {
    final DiagramPane owner;

    DragOverHandler(DiagramPane pane) {
        this.owner = pane;
    }

    public final void onDragOver(DragEvent event) {
        if (
                event.getGestureSource() != owner.getView().getNode() &&
                event.getDragboard().hasContent(UnitClipboard.INSTANCE.getDataFormat())
                ) {
            TransferMode[] modes = TransferMode.COPY_OR_MOVE;
            event.acceptTransferModes(Arrays.copyOf(modes, modes.length));
        }

        // The event is consumed whether or not the drag was accepted.
        event.consume();
    }

    @Override
    public void handle(Event event) {
        onDragOver((DragEvent) event);
    }
}
