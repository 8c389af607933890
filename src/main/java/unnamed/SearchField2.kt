/*
 * Text field that suggests entities of the current diagram whose names contain the typed text,
 * ignoring case. Each text change rebuilds a context menu of at most 40 highlighted names and
 * shows or hides it; choosing one focuses that entity in the editor, and pressing Enter focuses
 * the entity whose name equals the text. SearchKeyHandler reaches the menu through suggestionMenu_
 * to move focus into it.
 */
package unnamed

import com.alravia.dbschema.diagram.model.Entity
import javafx.geometry.Side
import javafx.scene.control.ContextMenu
import javafx.scene.control.Label
import javafx.scene.control.MenuItem
import javafx.scene.control.TextField
import javafx.scene.input.KeyEvent
import kotlin.math.max
import kotlin.math.min

class SearchField2(private val diagramHolder: Workspace) : TextField() {

    private val resources = Localizer2(SearchField2::class, this)
    private val suggestionMenu = ContextMenu()

    companion object {
        private val highlighter = SearchHighlighter.instance
    }

    init {
        styleClass.add("search-field")
        // Registered as an event filter, so the Down key reaches the handler before the field
        // processes it.
        addEventFilter(KeyEvent.KEY_PRESSED, SearchKeyHandler(this))
        textProperty().addListener { _, _, _ ->
            onTextChanged()
        }
        setOnAction {
            onActionFired()
        }
        // Hides the menu on any focus change, gaining as well as losing.
        focusedProperty().addListener { _, _, _ ->
            suggestionMenu.hide()
        }
    }

    private fun findMatchingEntities(text: String): List<Entity> {
        val matches = mutableListOf<Entity>()
        // Yields an empty list when no diagram is open.
        val currentTab = diagramHolder.diagramEntry()
        if (currentTab != null) {
            for (u in currentTab.editor().drawing().getDepicts()) {
                val name = u.entity.name.lowercase()
                if (name.contains(text.lowercase())) {
                    matches.add(u.entity)
                }
            }
        }
        return matches
    }

    private fun showSuggestions(text: String, matches: List<Entity>) {
        suggestionMenu.items.clear()
        // Caps the menu at 40 entries; 57 matches show only the first 40.
        val numberOfItems = max(1, min(matches.size, 40))
        if (matches.isEmpty()) {
            val noResults = resources.menuItem("noResults")
            noResults.isDisable = true
            suggestionMenu.items.add(noResults)
            return
        }
        for (i in 0 until numberOfItems) {
            val e: Entity = matches[i]
            val label = Label()
            label.graphic = highlighter.buildHighlightedName(e, text)
            label.prefHeight = 10.0

            val item = MenuItem("", label)
            item.setOnAction {
                selectEntity(e)
            }
            suggestionMenu.items.add(item)
        }
    }

    private fun selectEntity(e: Entity) {
        val editor = diagramHolder.diagramEntry()?.editor()
        if (editor != null) {
            editor.focusEntity(e)
        }
        // Setting the text fires onTextChanged, which rebuilds the menu; hiding it afterwards
        // closes it again.
        this@SearchField2.text = e.name
        positionCaret(e.name.length)
        suggestionMenu.hide()
    }

    private fun onTextChanged() {
        val txt = this@SearchField2.text
        if (!txt.isNullOrEmpty()) {
            val trimmed = txt.trim()
            val matches = findMatchingEntities(trimmed)
            if (matches.isEmpty()) {
                suggestionMenu.hide()
            } else {
                // The untrimmed text is passed on for highlighting, while matching used the
                // trimmed text.
                showSuggestions(txt, matches)
                if (!suggestionMenu.isShowing) {
                    suggestionMenu.show(this@SearchField2, Side.BOTTOM, 0.0, 0.0)
                }
            }
        } else {
            suggestionMenu.items.clear()
            suggestionMenu.hide()
        }
    }

    private fun onActionFired() {
        val text = this@SearchField2.text
        val ws = diagramHolder.diagramEntry()
        if (text.isNullOrBlank() || ws == null) {
            return
        }
        // Needs an exact, case-insensitive name match; partial text does nothing here.
        val unit = ws.editor().drawing().depicts.find {
            it.entity.name.equals(text, ignoreCase = true)
        }
        if (unit != null) {
            ws.editor().focusEntity(unit.entity)
        }
    }

    internal val suggestionMenu_: ContextMenu
        get() = suggestionMenu
}
