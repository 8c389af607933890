package unnamed

import javafx.beans.value.ObservableValue

/**
 * Runs an action with an observable's new value on each change, as the diff panes follow an
 * editor's font and colours.
 */
object FontBinder {
    fun <T> bind(value: ObservableValue<T>, onChange: (T) -> Unit) {
        value.addListener { _, _, newValue -> onChange(newValue) }
    }
}
