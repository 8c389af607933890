/*
 * Key-press handler that switches the owning table editor out of edit mode on any key press it
 * receives; the key itself is not checked.
 */
package unnamed;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

final class EditEndKeyHandler implements EventHandler {
    final TableEditorHost owner;

    EditEndKeyHandler(TableEditorHost tableEditorHost) {
        this.owner = tableEditorHost;
    }

    public final void onKeyPressed(KeyEvent keyEvent) {
        TableEditorHost.setEditMode(this.owner, false);
    }

    @Override // javafx.event.EventHandler
    public void handle(Event event) {
        onKeyPressed((KeyEvent) event);
    }
}
