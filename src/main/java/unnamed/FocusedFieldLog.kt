/*
 * Records which named fields changed value while focused, and reports them as a comma-separated
 * list or "none".
 */
package unnamed

import javafx.beans.value.ObservableValue
import javafx.scene.Node
import javafx.scene.control.ComboBox
import javafx.scene.control.TextInputControl

class FocusedFieldLog {
    /**
     * A set, so a field changed many times is listed once.
     */
    private val focusedNames = mutableSetOf<String>()

    val focused get() = if (focusedNames.isEmpty()) "none" else focusedNames.joinToString(",")

    fun trackTextInput(name: String, control: TextInputControl) {
        track(name, control, control.textProperty())
    }

    fun trackComboBox(name: String, box: ComboBox<*>) {
        track(name, box, box.valueProperty())
        // Both the chosen value and the editor text are watched, so typing counts.
        track(name, box, box.editor.textProperty())
    }

    fun track(name: String, node: Node, value: ObservableValue<*>) {
        value.subscribe { _, _ -> if (node.isFocused) focusedNames.add(name) }
    }
}
