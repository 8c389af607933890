package unnamed

import com.alravia.dbschema.diagram.model.TreeUnit
import javafx.scene.Node
import javafx.scene.control.TextArea

/**
 * Edits the comment of a model unit (the docked tabs' "Comment" action). With [readOnly] the
 * comment is only shown. OK stores the text as the unit's comment and marks the project changed.
 */
class CommentDialog(
    private val workspace: Workspace,
    private val unit: TreeUnit,
    private val readOnly: Boolean,
) : BaseDialog(workspace, title = "Comment of ${unit.symbolicName} ${unit.name}") {

    private val textArea = TextArea(unit.comment.orEmpty()).apply {
        isWrapText = true
        isEditable = !readOnly
        prefRowCount = 8
        prefColumnCount = 60
    }

    override fun createContentPane(): Node {
        setInitFocusedNode(textArea)
        return textArea
    }

    override fun createButtons() {
        if (readOnly) addCloseButton() else super.createButtons()
    }

    override fun apply(): CloseChoice {
        // An empty text clears the comment.
        val text = textArea.text.takeIf { it.isNotBlank() }
        if (text != unit.comment) {
            unit.comment = text
            workspace.notifyChanged()
        }
        return CloseChoice.CLOSE
    }
}
