/*
 * Moves the editor's caret to a typed line: activate fills the field with the caret's line and
 * selects it, then Enter or Go parses the number, clamps it into the document, collapses the
 * selection there, hides the panel and centers the line. Escape or the close button only hides the
 * panel.
 */
package unnamed

import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Button
import javafx.scene.control.Label
import javafx.scene.control.TextField
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.layout.HBox

/** The panel that moves the caret to a typed line number (1-based). */
class GotoBar(private val editor: CodeEditor2) : HBox(6.0) {
    private val lineField = TextField()

    init {
        padding = Insets(4.0)
        alignment = Pos.CENTER_LEFT
        styleClass.add("find-bar")
        lineField.prefColumnCount = 8
        lineField.setOnAction { go() }
        val close = Button("\u00D7").apply { setOnAction { editor.view().hidePanel() } }
        children.setAll(Label("Go to line"), lineField, Button("Go").apply { setOnAction { go() } }, close)
        // A filter, so Escape is caught before the text field's own handlers see it.
        addEventFilter(KeyEvent.KEY_PRESSED) { event ->
            if (event.code == KeyCode.ESCAPE) {
                editor.view().hidePanel()
                event.consume()
            }
        }
    }

    /** Shows the current line and focuses the field. */
    fun activate() {
        lineField.text = (editor.document().caret.line + 1).toString()
        lineField.requestFocus()
        lineField.selectAll()
    }

    private fun go() {
        // Text that is not a whole number leaves the caret and the panel as they are.
        val line = lineField.text.trim().toIntOrNull() ?: return
        val document = editor.document()
        // The typed number is 1-based, so 0 or a negative number goes to the first line, and a
        // number past the end goes to the last line, at column 0.
        document.setCaretPosition((line - 1).coerceIn(0, document.lastLineIndex), 0)
        document.setSelection(document.caret, document.caret)
        editor.view().hidePanel()
        editor.view().centerRow(editor.view().lineToRowOf(document.caret.line))
        editor.view().updateScrollPosition()
    }
}
