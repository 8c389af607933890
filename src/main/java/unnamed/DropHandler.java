/*
 * Completes drops on the diagram that carry the unit clipboard format: each table unit becomes an
 * entity model placed at the drop point and shown in the pane, then the clipboard is emptied.
 */
package unnamed;

import com.alravia.dbschema.diagram.model.AbstractTable;
import com.alravia.dbschema.diagram.model.Entity;
import com.alravia.dbschema.diagram.model.TreeUnit;

import java.util.List;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.DragEvent;

final class DropHandler implements EventHandler {
    final DiagramPane owner;

    DropHandler(DiagramPane pane) {
        this.owner = pane;
    }

    public final void onDragDropped(DragEvent event) {
        // Without the format the event is neither consumed nor marked complete.
        if (event.getDragboard().hasContent(UnitClipboard.INSTANCE.getDataFormat())) {
            for (TreeUnit unit : (List<TreeUnit>) UnitClipboard.INSTANCE.getUnits()) {
                if (unit instanceof AbstractTable) {
                    BrowseModel model = owner.getLayout().addEntity((Entity) unit);
                    // Coordinates are truncated, so a drop at (120.7, 45.2) places the model at
                    // (120, 45).
                    model.setLocation((int) event.getX(), (int) event.getY());
                    DiagramPane.addModel(owner, model).refresh();
                }
            }

            UnitClipboard.INSTANCE.getUnits().clear();
            event.setDropCompleted(true);
            event.consume();
        }
    }

    @Override
    public void handle(Event event) {
        onDragDropped((DragEvent) event);
    }
}
