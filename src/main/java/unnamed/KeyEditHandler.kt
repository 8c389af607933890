/*
 * Handles key events for a text field under edit: Enter commits the field's text through the
 * callback for the given prioritizable item, Escape cancels, and both consume the event while
 * other keys pass through.
 */
package unnamed

import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPrioritizable

import javafx.beans.value.ChangeListener
import javafx.event.Event
import javafx.event.EventHandler
import javafx.scene.control.TextField
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent

class KeyEditHandler(
    private val textField: TextField,
    private val focusListener: ChangeListener<Boolean>,
    private val editCallback: CellEditCallback,
    private val prioritizable: SyncPrioritizable
) : EventHandler<Event> {

    fun handleKeyEvent(keyEvent: KeyEvent) {
        when (keyEvent.code) {
            KeyCode.ENTER -> {
                // The focus listener is detached before committing so it stops reacting to this
                // field's focus changes; nothing here re-adds it.
                textField.focusedProperty().apply {
                    removeListener(focusListener)
                }

                editCallback.commitEdit(prioritizable, textField.text)
                keyEvent.consume()
            }

            KeyCode.ESCAPE -> {
                editCallback.cancelEdit()
                keyEvent.consume()
            }

            else -> { /* Do nothing for other key events */
            }
        }
    }

    /**
     * Any event that is not a KeyEvent throws ClassCastException here.
     */
    override fun handle(event: Event) {
        handleKeyEvent(event as KeyEvent)
    }
}
