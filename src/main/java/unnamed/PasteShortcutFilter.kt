/*
 * Consumes a key press that matches SupportDialog.SEND_SHORTCUT only when the dialog's
 * pasteFromClipboard reports it handled the paste.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.KeyEvent

internal class PasteShortcutFilter(private val owner: SupportDialog) : EventHandler<KeyEvent> {
    override fun handle(event: KeyEvent) {
        if (SupportDialog.SEND_SHORTCUT.match(event) && owner.pasteFromClipboard()) event.consume()
    }
}
