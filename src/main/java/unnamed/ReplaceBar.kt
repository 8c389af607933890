/*
 * Adds a replace row to the find bar, reusing its pattern and regex toggle. Replace and Replace
 * all do nothing without a pattern or an editable editor. Replace changes only a selection that
 * matches in full, then searches on. Replace all rewrites the whole text.
 */
package unnamed

import javafx.geometry.Pos
import javafx.scene.control.Button
import javafx.scene.control.TextField
import javafx.scene.layout.HBox

/** The find panel with a second row that replaces the selected match, or every match. */
class ReplaceBar(editor: CodeEditor2) : FindBar(editor) {
    private val replaceField = TextField()

    init {
        replaceField.promptText = "Replace with"
        replaceField.prefColumnCount = 24
        val replace = Button("Replace").apply { setOnAction { replaceCurrent() } }
        val replaceAll = Button("Replace all").apply { setOnAction { replaceAll() } }
        // The row goes after the find bar's own children.
        children.add(HBox(6.0, replaceField, replace, replaceAll).apply { alignment = Pos.CENTER_LEFT })
    }

    /** Replaces the selection when it is a match, then selects the next match. */
    private fun replaceCurrent() {
        val pattern = pattern() ?: return
        val document = editor.document()
        if (!editor.isEditable()) return
        val selected = document.selectedText
        // Because matches() needs the whole selection to match, a selection that only partly
        // matches stays as it is, though the search still moves on.
        if (document.hasSelection() && pattern.matcher(selected).matches()) {
            document.typeOverSelection(replacementFor(selected))
        }
        search(true)
        editor.view().redrawAll()
    }

    /** Replaces every match in the document as one edit. */
    private fun replaceAll() {
        val pattern = pattern() ?: return
        if (!editor.isEditable()) return
        val document = editor.document()
        val matcher = pattern.matcher(document.text)
        if (!matcher.find()) return
        // Without the regex option, quoteReplacement makes $ and \ literal, so "a$1" is typed as
        // written. With it, group references such as $1 expand.
        val replacement = if (regex.isSelected) replaceField.text else java.util.regex.Matcher.quoteReplacement(replaceField.text)
        val replaced = matcher.replaceAll(replacement)
        // Selecting everything and typing over it puts all replacements in as one edit.
        document.selectAll()
        document.typeOverSelection(replaced)
        editor.view().redrawAll()
    }

    private fun replacementFor(matched: String): String {
        val pattern = pattern() ?: return replaceField.text
        // Matching the pattern again on the matched text alone lets $1-style references resolve
        // for this one match.
        return if (regex.isSelected) pattern.matcher(matched).replaceFirst(replaceField.text) else replaceField.text
    }
}
