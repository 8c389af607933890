/*
 * Runs the pane's onNewConnection whenever Enter is pressed and ignores every other key.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent

internal class EnterKeyHandler(private val pane: ConnectionListPane) : EventHandler<KeyEvent> {
  override fun handle(event: KeyEvent) {
    if (event.code == KeyCode.ENTER) pane.onNewConnection?.invoke()
  }
}
