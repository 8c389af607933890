package unnamed

import javafx.geometry.Point2D
import javafx.scene.input.InputMethodRequests

// The toolkit's IME plumbing calls back for the on-screen location of the
// editing caret (to place the candidate window) and for the selected text.
class ImeRequests internal constructor(private val control: CodeEditor2, private val owner: EditorModel) : InputMethodRequests {

    override fun getTextLocation(offset: Int): javafx.geometry.Point2D {
        val fontSize = control.fontProperty().value.size
        // Place the candidate window just below the caret's line.
        val y = owner.caretLineTop() - fontSize - 2 + control.lineHeight()
        // When the node is not on screen, localToScreen gives null and the origin is used.
        return owner.host().localToScreen(owner.getCaretX(), y) ?: javafx.geometry.Point2D(0.0, 0.0)
    }

    override fun getLocationOffset(x: Int, y: Int): Int = 0
    override fun cancelLatestCommittedText() {}
    override fun getSelectedText(): String = EditorModel.document(owner).selectedText
}
