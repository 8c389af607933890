package unnamed

import com.alravia.dbschema.diagram.model.TreeUnit
import javafx.event.EventHandler
import javafx.geometry.Pos
import javafx.geometry.Side
import javafx.scene.control.ContextMenu
import javafx.scene.control.CustomMenuItem
import javafx.scene.control.Label
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import javafx.scene.control.SeparatorMenuItem
import javafx.scene.control.TextField
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority

/**
 * Filter + sort bar that sits between the Browse toolbar and the data table.
 *
 * Applying a filter resets [BrowseModel.pager] and notifies [onChange].
 * The sort menu shows one row per sorted attribute (priority · name · direction ·
 * remove) plus a "Clear all" entry.
 *
 * While the filter field has focus, a [SuggestionProvider] offers completions in a
 * popup; accepting one replaces the word before the caret and keeps the rest of the
 * text intact.
 */
class BrowseFilterBar(private val model: BrowseModel, private val onChange: () -> Unit) : HBox() {
    private val binder = Localizer2(BrowseFilterBar::class, this).apply { addParameter(modelLabel()) }
    private val filterField: TextField = binder.textField("filterField")
    private val sortMenu: MenuButton = binder.menuButton("sortMenu", false)
    private val suggester: SuggestionProvider = SuggestionProvider(model)
    private val suggestionMenu: ContextMenu = ContextMenu()
    private var suppressUpdate = false

    init {
        styleClass += "browse-filter-row"
        alignment = Pos.CENTER_LEFT
        spacing = 4.0

        HBox.setHgrow(filterField, Priority.ALWAYS)
        filterField.tooltip = Localizer2.tooltip(binder.getString("filterField.tooltip"))
        filterField.onAction = EventHandler {
            suggestionMenu.hide()
            applyFilter()
        }
        filterField.focusedProperty().addListener { _, _, focus ->
            if (!focus) {
                suggestionMenu.hide()
                applyFilter() // Blur applies; Enter handles itself.
            }
        }
        filterField.textProperty().addListener { _, _, _ ->
            updateSuggestionsOnFocus()
        }
        // While the suggestion popup is showing, Escape hides it and navigation keys
        // are forwarded to the popup.
        filterField.addEventFilter(KeyEvent.KEY_PRESSED, object : EventHandler<KeyEvent> {
            override fun handle(event: KeyEvent) {
                if (!suggestionMenu.isShowing) return
                when (event.code) {
                    KeyCode.ESCAPE -> {
                        suggestionMenu.hide()
                        event.consume()
                    }

                    KeyCode.DOWN, KeyCode.UP -> {
                        // The popup skin exists only once it has been shown; without a node the
                        // key is left to the text field.
                        val skin = suggestionMenu.skin
                        val node = skin?.node
                        if (node != null) {
                            node.requestFocus()
                            // The copied event is retargeted so the popup's own key handling moves
                            // the selection.
                            node.fireEvent(event.copyFor(node, node))
                            event.consume()
                        }
                    }

                    else -> {}
                }
            }
        })

        // Match the filter field's height.
        sortMenu.maxHeightProperty().bind(filterField.heightProperty())
        // Rows are built each time the menu opens, so they always match the model's current sorts.
        sortMenu.setOnShowing { rebuildSortMenu() }

        children.addAll(filterField, sortMenu)
        refresh()
    }

    private fun modelLabel(): String =
        TreeUnitHelper.qualifiedName(model.browsedUnit() as TreeUnit) ?: model.browsedUnit().name

    /** Sync the displayed filter and sort count with the [model]. */
    fun refresh() {
        // A focused field is not overwritten, so text the user is still typing survives a refresh.
        if (!filterField.isFocused) filterField.text = model.filterText()
        val sorts = model.sortAttributes().size
        // A null text leaves the button without a count when nothing is sorted.
        sortMenu.text = if (sorts > 0) "$sorts" else null
    }

    private fun applyFilter() {
        val text = filterField.text?.trimToNull()
        // After Enter the field may lose focus and apply again; comparing with the model's text
        // stops a second pager reset and onChange call. Trimming to null makes blank input and no
        // filter compare equal.
        if (text == model.filterText()) return // unchanged → blur-after-Enter is a no-op
        model.setFilterText(text)
        // The pager goes back to its start because earlier page positions no longer fit the new
        // filter.
        model.context().shiftBy(-model.context().pageIndex())
        onChange()
    }

    /**
     * Called on text edits of [filterField]: shows the suggestion popup while the field
     * is focused and the text isn't being replaced by an accepted suggestion, otherwise
     * hides it.
     */
    private fun updateSuggestionsOnFocus() {
        // A null scene means the bar is not attached yet, so the popup has no window to show in.
        if (!suppressUpdate && filterField.isFocused && scene != null) {
            showSuggestions()
        } else {
            suggestionMenu.hide()
        }
    }

    fun showSuggestions() {
        val text = filterField.text ?: ""
        val caret = filterField.caretPosition
        val suggestions = suggester.suggestionsAt(text, caret)
        // Items are rebuilt on every edit, so a popup that is already open is updated in place
        // rather than shown again.
        suggestionMenu.items.clear()
        if (suggestions.isEmpty()) {
            suggestionMenu.hide()
        } else {
            suggestions.forEach { suggestionMenu.items.add(buildSuggestionItem(it)) }
            if (!suggestionMenu.isShowing) {
                suggestionMenu.show(filterField, Side.BOTTOM, 0.0, 0.0)
            }
        }
    }

    private fun buildSuggestionItem(suggestion: Suggestion): CustomMenuItem {
        val labelText = Label(suggestion.text())
        val row = HBox(labelText)
        val detail = suggestion.detail()
        if (detail != null) row.children += Label(detail).addStyleClasses("text-muted")
        row.alignment = Pos.CENTER_LEFT
        row.spacing = 10.0
        val item = CustomMenuItem(row, true)
        item.onAction = EventHandler { insertSuggestion(suggestion.text()) }
        return item
    }

    private fun insertSuggestion(text: String) {
        val prev = filterField.text ?: ""
        val pos = filterField.caretPosition
        val prefixLen = suggester.prefixLength(prev, pos)
        // The caret sits at the end of the word being completed, so the text before it loses the
        // last prefixLen characters and the text after the caret is kept as is. With "name =
        // jo|hn" and a prefix length of 2, before is "name = " and after is "hn".
        val before = prev.substring(0, pos - prefixLen)
        val after = prev.substring(pos)
        // Setting the text fires the text listener; this flag makes that listener hide the popup
        // instead of reopening it for the accepted word.
        suppressUpdate = true
        try {
            filterField.text = before + text + after
            filterField.positionCaret(before.length + text.length)
        } finally {
            suppressUpdate = false
        }
    }

    private fun rebuildSortMenu() {
        sortMenu.items.clear()
        val orderbys = model.sortAttributes().toList()
        if (orderbys.isEmpty()) {
            sortMenu.items.add(headerItem("sortMenuEmpty.text"))
            return
        }
        sortMenu.items.add(headerItem("sortMenuHeader.text"))
        orderbys.forEachIndexed { i, OrderBy ->
            val priority = Label("${i + 1}").addStyleClasses("text-muted")
            val name = Label(OrderBy.name).apply {
                HBox.setHgrow(this, Priority.ALWAYS)
            }
            val symbol = model.sortDirection(OrderBy)
            // A direction of 1 is shown as ascending; any other value is shown as descending.
            val direction = (binder.label(if (symbol == 1) "sortAsc" else "sortDesc")).addStyleClasses("text-muted")
            val remove = binder.button("removeSort") {
                model.removeSort(OrderBy)
                onChange()
                refresh()
                // The menu stays open after a row click, so its rows are rebuilt here to reflect
                // the removal.
                rebuildSortMenu()
            }
            remove.styleClass += "browse-frame-button"
            remove.id = FxSupport.slugId("remove-sort", OrderBy.name)
            val row = HBox(priority, name, direction, remove).apply {
                alignment = Pos.CENTER_LEFT
                spacing = 8.0
                prefWidth = 260.0
            }
            // Keep the menu open when a row is clicked.
            sortMenu.items.add(CustomMenuItem(row).apply { isHideOnClick = false })
        }
        sortMenu.items.add(SeparatorMenuItem())
        sortMenu.items.add(binder.menuItem("clearSorting") { clearAllSorts() })
    }

    /** A title row of the sort menu: the text of [key], not clickable. */
    private fun headerItem(key: String): MenuItem = MenuItem(binder.getString(key)).apply { isDisable = true }

    private fun clearAllSorts() {
        // The list is copied first because removeSort changes the collection being iterated.
        model.sortAttributes().toList().forEach { model.removeSort(it) }
        onChange()
        refresh()
    }

    companion object
}
