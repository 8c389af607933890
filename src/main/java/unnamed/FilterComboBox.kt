/*
 * A combo box whose list narrows to the source items that begin with the typed text, ignoring
 * case. Items are added to sourceItems, and the box shows a filtered view of them that starts out
 * accepting everything.
 */
package unnamed

import java.util.Locale

import javafx.application.Platform
import javafx.beans.value.ObservableValue
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.collections.transformation.FilteredList
import javafx.scene.control.ComboBox
import javafx.scene.control.TextField

internal open class FilterComboBox: ComboBox<String>() {

    internal val sourceItems: ObservableList<String> = FXCollections.observableArrayList()

    private fun acceptAll(@Suppress("UNUSED_PARAMETER") string: String) = true

    private fun matchesPrefix(filter: String, string: String) =
        string.uppercase(Locale.ROOT).startsWith(filter.uppercase(Locale.ROOT))

    private fun applyFilter(selected: String?, editor: TextField, filtered: FilteredList<String>, filter: String) {
        // Filtering is skipped when the text equals the selected item, so picking an entry does
        // not shrink the list to that one entry. For example, typing "ab" with nothing selected
        // keeps "Abc" and "ABD".
        if (selected == null || selected != editor.text) {
            filtered.setPredicate { matchesPrefix(filter, it) }
        }
    }

    private fun onTextChanged(filtered: FilteredList<String>, @Suppress("UNUSED_PARAMETER") value: ObservableValue<out String>, @Suppress("UNUSED_PARAMETER") oldValue: String?, newValue: String) {
        val editor = editor
        val selected = selectionModel.selectedItem
        // The selection is read now, but the filter is set later through runLater, after the
        // current text change has been handled.
        Platform.runLater { applyFilter(selected, editor, filtered, newValue) }
    }

    init {
        val filtered = FilteredList(sourceItems, ::acceptAll)
        editor.textProperty().addListener { observable, oldValue, newValue ->
            onTextChanged(filtered, observable, oldValue, newValue)
        }
        setItems(filtered)
    }

}
