/*
 * Handles shortcut keys for a SearchSelectorBox. Ctrl+Enter consumes the event and invokes the
 * selected supplier without touching the text. Escape consumes the event and hides the popup only
 * while the popup is showing; otherwise Escape is not consumed and passes on.
 */
package unnamed;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class ComboShortcutHandler implements EventHandler<KeyEvent> {
    final SearchSelectorBox owner;

    ComboShortcutHandler(SearchSelectorBox searchSelectorBox) {
        this.owner = searchSelectorBox;
    }

    public final void onShortcut(KeyEvent keyEvent) {
        if (keyEvent.getCode() == KeyCode.ENTER && keyEvent.isControlDown()) {
            keyEvent.consume();
            this.owner.getSelectedSupplier().invoke();
        } else if (keyEvent.getCode() == KeyCode.ESCAPE && this.owner.getPopup().isShowing()) {
            keyEvent.consume();
            this.owner.getPopup().hide();
        }
    }

    @Override
    public void handle(KeyEvent keyEvent) {
        onShortcut(keyEvent);
    }
}
