/*
 * Mouse handler tied to one card. Any event it receives selects that card through the owning
 * SelectionHandler, and the event's details are ignored.
 */
package unnamed;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class SelectItemHandler implements EventHandler<MouseEvent> {
    final SelectionHandler owner;
    final CardButton item;

    SelectItemHandler(SelectionHandler owner, CardButton item) {
        this.owner = owner;
        this.item = item;
    }

    public final void selectItem(MouseEvent event) {
        this.owner.selectCard(this.item);
    }

    @Override
    public void handle(MouseEvent event) {
        selectItem(event);
    }

}
