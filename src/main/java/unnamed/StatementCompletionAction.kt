/*
 * Offers the database's default statements through the completion popup. Each call grows the
 * shared selection back from the caret, feeds its text and the typed prefix to the shared builder,
 * then asks the builder for matching statements. An explicit call still shows the popup when the
 * text is ineligible or nothing matches.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.sys.util.SqlUtil

/**
 * Provides the DBMS's default SQL statements when completion is called.
 * On automatic completion the popup is hidden inside a comment block, when the text is not eligible,
 * or when no statement fits.
 */
class StatementCompletionAction(
    editor: CodeEditor2,
    private val project: Project
) : EditorAction {
    private val builder = StatementBuilder(project)
    private val selection = TextSelection(editor.document)

    override fun perform(editor: CodeEditor2, popup: CompletionPopup, automatic: Boolean) {
        val currentPosition = editor.caretPosition

        selection.expandBackward(currentPosition)
        if (automatic && SqlUtil.isCommentBlock(selection.toText())) {
            popup.hide()
            return
        }

        // The prefix is what was typed from the selection start up to the caret.
        val prefix = editor.document.getTextRange(selection.start, currentPosition)
        builder.update(selection.toText(), prefix)
        if (automatic && !builder.isEligible()) {
            popup.hide()
            return
        }

        val statements = builder.statementsFor(
            Dbms.forId(project.dbId).defaultStatementsAsList,
            automatic,
        )
        if (automatic && statements.isEmpty()) {
            popup.hide()
            return
        }

        // The builder's own prefix length after update, not the local prefix, is passed on as the
        // insertion start.
        val start = builder.prefix.length
        popup.showItems(statements, builder.prefix) { statement, typed ->
            applySelection(editor, start, statement, typed)
        }
    }

    private fun applySelection(editor: CodeEditor2, start: Int, item: StatementSuggestion, typed: Boolean) {
        editor.document.insertSuggestion(item.toString(), start, typed, item.cursorOffset())
        editor.view().requestRedraw()
    }
}
