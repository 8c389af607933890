/*
 * Handles key events for a DataTypeInput by wrapping a single typed letter in quotes when the
 * selected type is text, char or date.
 */
package unnamed

import com.alravia.dbschema.schema.DataType
import javafx.event.Event
import javafx.event.EventHandler
import javafx.scene.input.KeyEvent

internal class QuoteTypedLetterHandler internal constructor(private val receiver: DataTypeInput) : EventHandler<Event> {

    fun onKey(event: KeyEvent) {
        // Expects a DataType to be selected; the non-null assertion and the cast give no fallback.
        val dataType = receiver.comboBox.selectionModel.selectedItem!! as DataType
        val text = receiver.textField.text
        // A single letter typed for a text, char or date type is wrapped in quotes.
        if (receiver.isQuoteTyping && (dataType.isText || dataType.isChar || dataType.isDate) && text != null && text.length == 1 &&
            Character.isLetter(text[0])
        ) {
            // Typing "a" gives "'a'". The caret moves to 2, between the letter and the closing
            // quote, so typing continues inside the quotes. Clearing the flag wraps only the first
            // letter.
            receiver.textField.text = "'$text'"
            receiver.isQuoteTyping = false
            receiver.textField.positionCaret(2)
        }
    }

    override fun handle(e: Event) {
        onKey(e as KeyEvent)
    }
}
