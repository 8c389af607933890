/*
 * Combines a text area with a side button that opens a searchable pick list in a popup. Pressing
 * the button reloads the items from itemSource, resets the search and shows the popup under the
 * button. Typing in the search field narrows the list without regard to case. Mouse, key and
 * shortcut handling are handed to handler objects that receive this box. The box's id is copied,
 * with suffixes, onto its inner controls.
 */
package unnamed

import javafx.application.Platform
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.collections.transformation.FilteredList
import javafx.geometry.Insets
import javafx.scene.control.Button
import javafx.scene.control.ListView
import javafx.scene.control.TextArea
import javafx.scene.control.TextField
import javafx.scene.input.KeyEvent
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.stage.Popup

class SearchSelectorBox(
    private val itemSource: () -> Collection<String>,
    val selectedSupplier: () -> String?
) : HBox() {

    private val textArea = TextArea().apply {
        isWrapText = true
    }
    private val selectorButton = Button(null, IconRegistry.selectorIcon().createGraphic()).apply {
        isFocusTraversable = false
        // Binding the minimum height to the text area keeps the button as tall as the area.
        minHeightProperty().bind(textArea.heightProperty())
    }

    val popup = Popup().apply {
        isAutoHide = true
        isHideOnEscape = true
        scene.root.styleClass.add("root")
    }
    private val items: ObservableList<String> = FXCollections.observableArrayList()
    /**
     * The predicate is replaced on every search change and reset each time the popup opens.
     */
    private val filteredItems = FilteredList(items) { acceptAll(it) }
    val listView = ListView(filteredItems)
    private val searchField = TextField()

    init {
        HBox.setHgrow(textArea, Priority.ALWAYS)
        searchField.promptText = "Search..."
        searchField.textProperty().addListener { _, _, newVal ->
            filteredItems.setPredicate { matchesSearch(newVal, it) }
        }
        listView.maxHeight = 200.0
        val box = VBox(searchField, listView).apply {
            padding = Insets(4.0)
            spacing = 4.0
            style = "-fx-background-color:-fx-base;-fx-border-color:-fx-box-border;-fx-border-width:1;"
        }
        popup.content.add(box)

        listView.setOnMouseClicked(ComboSelectionHandler(this))
        listView.setOnKeyPressed(ComboKeyHandler(this))

        textArea.addEventFilter(KeyEvent.KEY_PRESSED, ComboShortcutHandler(this))
        textArea.prefRowCount = 3

        selectorButton.setOnAction { showPopup() }

        children.addAll(textArea, selectorButton)

        idProperty().subscribe { value -> applyIdSuffixes(value) }
    }

    fun getTextArea(): TextArea = textArea

    private fun showPopup() {
        items.setAll(itemSource())
        // With no items, the popup is not shown.
        if (items.isEmpty()) return
        searchField.text = ""
        filteredItems.setPredicate { acceptAllItems(it) }
        // Null when the button is not on screen; the popup is then not shown, though the items
        // were already reloaded.
        val bounds = selectorButton.localToScreen(selectorButton.boundsInLocal) ?: return
        listView.prefWidth = (textArea.width + selectorButton.width)
        popup.show(selectorButton, bounds.minX, bounds.maxY)
        // Deferred to a later pulse so that focus reaches the search field once the popup is up.
        Platform.runLater { searchField.requestFocus() }
    }

    fun hidePopup() {
        popup.hide()
    }

    fun getText(): String? = textArea.text

    fun setText(text: String?) {
        textArea.text = text ?: ""
    }

    /** Diese Methode synchronisiert die ID auf alle internen UI-Komponenten */
    private fun applyIdSuffixes(baseId: String?) {
        // A null base id clears all three child ids.
        textArea.id = if (baseId != null) "$baseId-area" else null
        selectorButton.id = if (baseId != null) "$baseId-selector" else null
        searchField.id = if (baseId != null) "$baseId-search" else null
    }

}

private fun acceptAll(s: String): Boolean {
    return true
}

private fun matchesSearch(filter: String, itemName: String): Boolean {
    return filter.isBlank() || itemName.contains(filter, ignoreCase = true)
}

private fun acceptAllItems(s: String): Boolean {
    return true
}
