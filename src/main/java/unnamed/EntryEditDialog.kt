/*
 * Edits a question template, whose title, question and match pattern fields start from the given
 * template, or empty when none is given, and sit beside their labels in a grid. The apply step
 * keeps the dialog open while the title or question is blank; otherwise it stores a trimmed
 * template, which getResult2 returns.
 */
package unnamed

import javafx.scene.Node
import javafx.scene.control.TextArea
import javafx.scene.control.TextField
import javafx.scene.layout.GridPane

class EntryEditDialog(
    workspace: Workspace,
    template: AiQuestionTemplate? = null
) : ButtonTypeDialog(workspace) {

    private val titleField = TextField(template?.title ?: "")
    private val questionArea = TextArea(template?.question ?: "").apply {
        isWrapText = true
        prefRowCount = 5
    }

    private val matchField = TextField(template?.matchPattern ?: "")
    /**
     * Null until apply accepts the fields.
     */
    private var result: AiQuestionTemplate? = null

    fun getResult2(): AiQuestionTemplate? = result

    override fun createContentPane(): Node {
        return (GridPane().setGaps()).setPadding()
            .setColumnWidths(-2, -1)
            .setRowHeights(-2, -2, -2, -1)
            .addCell(rx.label("titleLabel"), "0,0,r,c")
            .addCell(titleField, "1,0,f,c")
            .addCell(rx.label("questionLabel"), "0,1,r,t")
            .addCell(questionArea, "1,1,f,f")
            .addCell(rx.label("matchLabel"), "0,2,r,c")
            .addCell(matchField, "1,2,f,c")
    }

    override fun createButtons() {
        addOkButton()
        addCancelButton()
    }

    override fun apply(): CloseChoice {
        val title = titleField.text
        val question = questionArea.text
        // A whitespace-only title or question counts as blank, while the match pattern may stay
        // empty.
        if (title.isBlank() || question.isBlank()) {
            rx.show(dialogPane.scene, rx.c("validationError.text"))
            return CloseChoice.DO_NOT_CLOSE
        }
        this.result = AiQuestionTemplate(titleField.text.trim(), questionArea.text.trim(), matchField.text.trim())
        return CloseChoice.CLOSE
    }
}
