/*
 * Binds a TextField to a ChatItem's text property. When the item's label starts with '#', the '#'
 * is dropped from the prompt and typed text is kept numeric.
 */
package unnamed

import java.util.regex.Pattern
import javafx.beans.value.ObservableValue
import javafx.scene.control.TextField

class NumericTextField(private val option: ChatItem) : TextField(option.textProperty!!.value), ActionCallback {
    private val pattern = Pattern.compile("\\s*(-?)(0|([1-9][0-9]*))(\\.[0-9]+)?\\s*")

    init {
        promptText = option.label
        // A label starting with '#' marks a numeric field
        val numeric = option.label.startsWith("#")
        this.textProperty().addListener { _: ObservableValue<out String>?, _: String?, newValue: String? -> this.onTextChanged(numeric, newValue) }
        if (numeric) {
            val plainPrompt = option.label.substring(1)
            promptText = plainPrompt
        }
    }

    override fun execute() {
    }

    private fun onTextChanged(numeric: Boolean, newValue: String?) {
        var newValue = newValue
        if (numeric && newValue != null) {
            val matcher = pattern.matcher(newValue)
            if (!matcher.matches()) {
                // Text that doesn't match an optional minus, a whole number without leading zeros
                // and an optional fraction keeps only digits, '-' and '.', so "12a" becomes "12".
                newValue = newValue.replace("[^\\d\\-.]".toRegex(), "")
                this.text = newValue
            }
        }
        option.textProperty?.set(newValue)
    }
}
