/*
 * Calls SearchField.clearSearch on its owner for every key press it receives, whatever the key.
 */
package unnamed;

import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

final class ClearSearchKeyHandler implements EventHandler<KeyEvent> {
    final SearchField owner;

    ClearSearchKeyHandler(SearchField searchField) {
        this.owner = searchField;
    }

    public final void onKeyPressed(KeyEvent it) {
        SearchField.clearSearch(this.owner);
    }

    @Override
    public void handle(KeyEvent it) {
        onKeyPressed(it);
    }
}
