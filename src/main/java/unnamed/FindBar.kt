/*
 * Shows the editor's find panel and keeps the editor's highlight pattern and the view's find
 * scanner in step with what is typed. Each edit of the find text, Match case or Regex rebuilds the
 * pattern, hands the same value to the editor and the scanner, and asks for a redraw. Previous,
 * Next, Enter and Shift+Enter ask the scanner to search and show the outcome in the status label.
 * A search the scanner cannot answer at once shows "Searching…" until a later refresh finds
 * nothing pending. Call prepare before showing the panel.
 */
package unnamed

import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.Button
import javafx.scene.control.CheckBox
import javafx.scene.control.Label
import javafx.scene.control.TextField
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.layout.HBox
import javafx.scene.layout.VBox

/**
 * The find panel the editor shows above its text: the typed text (or regular expression) is
 * highlighted in the text and searched through the skin's FindController.
 */
open class FindBar(protected val editor: CodeEditor2) : VBox(4.0) {
    protected val findField = TextField()
    private val matchCase = CheckBox("Match case")
    protected val regex = CheckBox("Regex")
    private val status = Label()
    protected val findRow = HBox(6.0)

    init {
        padding = Insets(4.0)
        styleClass.add("find-bar")
        findField.promptText = "Find"
        findField.prefColumnCount = 24
        val previous = Button("Previous").apply { setOnAction { search(false) } }
        val next = Button("Next").apply { setOnAction { search(true) } }
        // Closing, like Escape, goes through the view, which removes the panel.
        val close = Button("\u00D7").apply { setOnAction { editor.view().hidePanel() } }
        findRow.alignment = Pos.CENTER_LEFT
        findRow.children.setAll(findField, previous, next, matchCase, regex, status, close)
        children.add(findRow)
        findField.textProperty().addListener { _, _, _ -> applyPattern() }
        matchCase.selectedProperty().addListener { _, _, _ -> applyPattern() }
        regex.selectedProperty().addListener { _, _, _ -> applyPattern() }
        // An event filter on the panel sees the key before the focused control does, so Escape
        // works from any control of the panel. Enter searches only from the find field, so it does
        // not hijack buttons and check boxes.
        addEventFilter(KeyEvent.KEY_PRESSED) { event ->
            when (event.code) {
                KeyCode.ESCAPE -> {
                    editor.view().hidePanel()
                    event.consume()
                }
                KeyCode.ENTER -> if (event.target === findField) {
                    search(!event.isShiftDown)
                    event.consume()
                }
                else -> {}
            }
        }
    }

    /** Fills the find field with a one-line selection and returns the panel to show. */
    fun prepare(selectedText: String?): Node {
        // A selection spanning lines is ignored and the field keeps its previous text.
        if (!selectedText.isNullOrEmpty() && !selectedText.contains('\n')) {
            findField.text = selectedText
        }
        // Setting the field to the text it already holds fires no listener, so the pattern is
        // pushed explicitly here.
        applyPattern()
        return this
    }

    fun focusField() {
        findField.requestFocus()
        findField.selectAll()
    }

    /** Shows how the last search went, once the scanner has caught up. */
    fun refresh() {
        when {
            findField.text.isEmpty() -> status.text = ""
            pattern() == null -> status.text = "Invalid expression"
            // A search that waited for the scanner has been answered.
            !editor.view().getFindScanner().hasPending() && status.text == SEARCHING -> status.text = ""
        }
    }

    protected fun pattern(): Pattern? {
        val text = findField.text
        if (text.isEmpty()) return null
        // With UNICODE_CASE, non-ASCII letters match case-insensitively too, not just A–Z.
        val flags = if (matchCase.isSelected) 0 else Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE
        return try {
            // Without Regex the text is quoted, so "a.b" finds only the literal "a.b". A bad
            // expression gives null, which leads search to return NOT_FOUND.
            Pattern.compile(if (regex.isSelected) text else Pattern.quote(text), flags)
        } catch (e: PatternSyntaxException) {
            null
        }
    }

    private fun applyPattern() {
        val pattern = pattern()
        editor.setFindPattern(pattern)
        editor.view().getFindScanner().applyPattern(pattern)
        status.text = if (findField.text.isNotEmpty() && pattern == null) "Invalid expression" else ""
        editor.view().requestRedraw()
    }

    /** Selects the next (or previous) match from the caret, wrapping around the document. */
    fun search(forward: Boolean): LookupResult2 {
        if (pattern() == null) return LookupResult2.NOT_FOUND
        val result = editor.view().getFindScanner().startSearch(forward, forward, true, false)
        status.text = when (result) {
            LookupResult2.FOUND -> ""
            LookupResult2.NOT_FOUND -> "Not found"
            LookupResult2.NOT_FOUND_YET -> SEARCHING
        }
        // Scrolls the view so a newly selected match can be seen.
        editor.view().updateScrollPosition()
        return result
    }

    private companion object {
        const val SEARCHING = "Searching\u2026"
    }
}
