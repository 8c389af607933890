/*
 * Toggles the "selected" CSS pseudo-class on the node of its MenuAnchorSkin for any mouse event
 * that arrives with the primary button held.
 */
package unnamed;

import javafx.css.PseudoClass;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class SelectionToggleHandler implements EventHandler {
    final MenuAnchorSkin owner;

    SelectionToggleHandler(MenuAnchorSkin owner) {
        this.owner = owner;
    }

    public final void onClick(MouseEvent event) {
        if (event.isPrimaryButtonDown()) {
            PseudoClass selected = PseudoClass.getPseudoClass("selected");
            // Reads the current state back from the node, so two qualifying events restore the
            // original state. getPseudoClass returns the same instance for the same name.
            this.owner.getNode().pseudoClassStateChanged(selected, !this.owner.getNode().getPseudoClassStates().contains(selected));
        }
    }

    @Override
    public void handle(Event event) {
        onClick((MouseEvent) event);
    }
}
