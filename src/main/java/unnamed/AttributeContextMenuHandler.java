/*
 * Opens an attribute's context menu on a column header: it selects the column in its table, builds
 * a menu for the attribute and shows it at the pointer's screen position, anchored to the label.
 */
package unnamed;

import com.alravia.dbschema.diagram.model.Attribute;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.Label;
import javafx.scene.input.ContextMenuEvent;

final class AttributeContextMenuHandler implements EventHandler {
    final AttributeColumn owner;
    final Attribute attribute;
    final Label label;

    AttributeContextMenuHandler(AttributeColumn column, Attribute attribute, Label label) {
        this.owner = column;
        this.attribute = attribute;
        this.label = label;
    }

    public final void onContextMenu(ContextMenuEvent event) {
        owner.getTable().setSelectedColumn(owner);
        owner.createContextMenu(attribute).show(label, event.getScreenX(), event.getScreenY());
        // Consuming stops the request from reaching handlers further along the event route.
        event.consume();
    }

    @Override
    public void handle(Event event) {
        onContextMenu((ContextMenuEvent) event);
    }
}
