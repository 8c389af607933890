/*
 * Handles clicks on an attribute column header: any click selects the column in its table, then a
 * plain primary click toggles sorting on the attribute.
 */
package unnamed;

import com.alravia.dbschema.diagram.model.Attribute;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

final class AttributeClickHandler implements EventHandler {
    final AttributeColumn owner;
    final Attribute attribute;

    AttributeClickHandler(AttributeColumn column, Attribute attribute) {
        this.owner = column;
        this.attribute = attribute;
    }

    public final void onMouseClicked(MouseEvent event) {
        owner.getTable().setSelectedColumn(owner);

        // Secondary clicks, or any click with the shortcut key held, only select the column and
        // leave sorting as it is.
        if (MouseButton.PRIMARY == event.getButton() && !event.isShortcutDown()) {
            owner.toggleSort(attribute);
        }
    }

    @Override
    public void handle(Event event) {
        onMouseClicked((MouseEvent) event);
    }
}
