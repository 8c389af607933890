/*
 * Handles keys for a SearchSelectorBox's list. Enter with an item selected copies that item into
 * the text area, hides the popup and then invokes the selected supplier. Escape hides the popup
 * and hands focus back to the text area. Other keys are ignored.
 */
package unnamed;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class ComboKeyHandler implements EventHandler<KeyEvent> {
    final SearchSelectorBox owner;

    ComboKeyHandler(SearchSelectorBox searchSelectorBox) {
        this.owner = searchSelectorBox;
    }

    public final void onKeyPressed(KeyEvent keyEvent) {
        KeyCode code = keyEvent.getCode();
        // A switch on a null enum would throw NullPointerException, so events without a key code
        // return early.
        if (code == null) {
            return;
        }
        switch (code) {
            case ENTER: {
                // If nothing is selected, Enter does nothing and the popup stays open.
                String selected = (String) this.owner.getListView().getSelectionModel().getSelectedItem();
                if (selected != null) {
                    SearchSelectorBox box = this.owner;
                    box.getTextArea().setText(selected);
                    box.getPopup().hide();
                    // The supplier runs after the text is set and the popup is hidden, so it sees
                    // the chosen text.
                    box.getSelectedSupplier().invoke();
                }
                return;
            }
            case ESCAPE: {
                SearchSelectorBox box = this.owner;
                this.owner.getPopup().hide();
                // The focus request goes through Platform.runLater, so it runs after the current
                // key event has been handled rather than during the hide.
                Platform.runLater(() -> ComboKeyHandler.restoreFocus(box));
                return;
            }
            default:
                return;
        }
    }

    private static final void restoreFocus(SearchSelectorBox box) {
        box.getTextArea().requestFocus();
    }

    @Override
    public void handle(KeyEvent keyEvent) {
        onKeyPressed(keyEvent);
    }
}
