/*
 * Handles a mouse click on a SearchSelectorBox's list. When an item is selected, it copies that
 * item into the text area, hides the popup and invokes the selected supplier, the same steps
 * ComboKeyHandler takes on Enter.
 */
package unnamed;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ComboSelectionHandler implements EventHandler<MouseEvent> {
    final SearchSelectorBox owner;

    ComboSelectionHandler(SearchSelectorBox searchSelectorBox) {
        this.owner = searchSelectorBox;
    }

    public final void onMouseClicked(MouseEvent mouseEvent) {
        String selected = (String) this.owner.getListView().getSelectionModel().getSelectedItem();
        // A click while nothing is selected changes nothing.
        if (selected != null) {
            SearchSelectorBox searchSelectorBox = this.owner;
            searchSelectorBox.getTextArea().setText(selected);
            searchSelectorBox.getPopup().hide();
            searchSelectorBox.getSelectedSupplier().invoke();
        }
    }

    @Override
    public void handle(MouseEvent mouseEvent) {
        onMouseClicked(mouseEvent);
    }
}
