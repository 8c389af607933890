package unnamed

import java.util.Locale
import javafx.application.Platform
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.event.EventHandler
import javafx.scene.control.ComboBox
import javafx.scene.control.ListView
import javafx.scene.control.skin.ComboBoxListViewSkin

/**
 * Adds type-ahead search to a [ComboBox]. While the user types,
 * items are filtered to show those containing the typed string.
 * A tooltip shows the current search string and the combo box
 * selects the first matching item of each filtered list.
 * Pressing Escape clears the search; hiding the combo restores the original items.
 */
fun <T> ComboBox<T>.installTypeAhead() {
    var originalItems: ObservableList<T>? = null
    var filteredItems: List<T>? = null
    var typedText = ""
    var previousSelection: SelectionHold<T?>? = null

    // Keeps the selection on the item chosen by the last filter while the items are being replaced
    selectionModel.selectedItemProperty().addListener { _, _, newValue ->
        val holder = previousSelection
        // Reference comparison; when items are replaced the selection can jump, so it is set back
        // to the held value. The holder is cleared while selecting so this listener does not
        // recurse.
        if (holder != null && newValue !== holder.value) {
            previousSelection = null
            selectionModel.select(holder.value)
            previousSelection = holder
        }
    }

    val searchTooltip = UiHelpers.createTooltip(null).also { tooltip ->
        tooltip.graphic = Icons.searchIcon().createGraphic()
    }
    tooltip = searchTooltip

    fun applyFilter(filtered: List<T>, selection: T?) {
        val holder = SelectionHold(selection)
        previousSelection = holder
        // The guard lasts only until the queued pulse runs, and only if no newer filter has
        // replaced it.
        Platform.runLater {
            if (previousSelection === holder) previousSelection = null
        }
        filteredItems = filtered
        // Replacing items can clear the selection; the guard above restores it.
        this@installTypeAhead.items.setAll(filtered)
        selectionModel.select(selection)

        // Mirror the selection in the popup list
        val skin = this@installTypeAhead.skin as? ComboBoxListViewSkin<*> ?: return
        val listView = skin.popupContent as? ListView<*> ?: return

        @Suppress("UNCHECKED_CAST")
        val popupList = listView as ListView<T>
        if (selection == null) {
            popupList.selectionModel.clearSelection()
        } else {
            popupList.selectionModel.select(selection)
        }
    }

    fun restoreItemsIfUnchanged() {
        val items = originalItems ?: return
        originalItems = null
        // Items are restored only while they still equal the last filter result, so a list set
        // elsewhere is kept.
        if (this@installTypeAhead.items == filteredItems) {
            applyFilter(items, selectionModel.selectedItem)
        }
        filteredItems = null
    }

    onKeyTyped = EventHandler { keyEvent ->
        val typed = keyEvent.character
        when {
            // Only word characters and hyphens extend the search, lower-cased with the root locale
            // so matching is locale-independent.
            Regex("[\\w-]").matches(typed) -> typedText += typed.lowercase(Locale.ROOT)
            // Backspace on an empty search falls through to the checks below without change.
            typed == "\b" && typedText.isNotEmpty() -> typedText = typedText.dropLast(1)
            typed == "\u001b" -> typedText = ""
            else -> return@EventHandler
        }

        // An empty search with no active filter needs no tooltip or popup.
        if (typedText.isEmpty() && originalItems == null) return@EventHandler

        // The unfiltered items are copied on the first keystroke and reused as the source for
        // every later filter.
        val current = originalItems ?: FXCollections.observableArrayList(this@installTypeAhead.items).also {
            originalItems = it
        }

        searchTooltip.text = typedText
        val pos = localToScene(0.0, 0.0)
        // Places the tooltip just above and to the right of the combo box in screen coordinates.
        searchTooltip.show(
            this@installTypeAhead,
            pos.x + scene.x + scene.window.x + 10,
            pos.y + scene.y + scene.window.y - 25,
        )
        show()

        if (typedText.isEmpty()) {
            restoreItemsIfUnchanged()
        } else {
            val matching = current.filter {
                it?.toString()?.lowercase(Locale.ROOT)?.contains(typedText) == true
            }
            // A search with no match keeps the previous filtered list instead of showing an empty
            // one.
            if (matching.isNotEmpty()) {
                applyFilter(matching, matching.first())
            }
        }
    }

    // Restore original items when the popup closes
    onHidden = EventHandler {
        typedText = ""
        searchTooltip.hide()
        restoreItemsIfUnchanged()
    }
}

/** The selection the last filter chose, held so the selection listener can set it back. */
private class SelectionHold<T>(val value: T)
