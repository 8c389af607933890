package unnamed

import javafx.scene.Node
import javafx.scene.layout.BorderPane

/**
 * Shows a script for editing before it is applied to the workspace; the JavaScript syntax mode
 * affects highlighting only.
 */
class StyledEditorDialog(
    private val header: AiAnswerPanel,
    source: String
) : BaseDialog(header.scene.window) {
    private val initialText = source
    private val editor = CodeEditor2(SyntaxLanguage.JavaScript).apply {
        setNodeId("styledEditor")
        setText(this@StyledEditorDialog.initialText)
    }

    override fun createContentPane(): Node {
        return BorderPane(editor).apply { setPrefSize(900.0, 600.0) }
    }

    override fun createButtons() {
        addOkButton()
        addCloseButton()
    }

    @ActionMethod
    @Suppress("unused")
    override fun apply(): CloseChoice {
        // The edited text is applied, not the original, and the dialog then closes.
        // Applied as the answer's sync applies a script: the task it gives is run by the answer panel.
        header.sync(editor.getText())?.let { header.bundle.runTask(it) }
        return CloseChoice.CLOSE
    }
}
