/*
 * Measures text with the editor's shared Text node: each query loads the line with the current
 * font and tab size, then reads the width, the caret x or the hit-test index.
 */
package unnamed

import javafx.geometry.Point2D
import javafx.scene.shape.MoveTo
import javafx.scene.text.Font

class FxTextMeasurer(
    private val editor: EditorModel,
    private val model: CodeEditor2,
) : NumberLookup {
    /**
     * Every query calls this first, so a result never depends on an earlier query's text.
     */
    private fun applyText(line: String) {
        editor.textNode().font = model.fontProperty().value
        editor.textNode().tabSize = model.tabSizeProperty().value
        editor.textNode().text = line
    }

    override fun getDouble(line: String): Double {
        applyText(line)

        return editor.textNode().layoutBounds.width
    }

    override fun getDoubleOrDefault(line: String, position: Int): Double {
        applyText(line)

        editor.textNode().caretPosition = position

        // Falls back to 0.0 when the caret shape is missing, empty or does not start with a
        // MoveTo.
        return editor.textNode().caretShape?.firstOrNull().let { shape ->
            when (shape) {
                is MoveTo -> shape.x
                else -> null
            }
        } ?: 0.0
    }

    override fun getIntOrDefault(line: String, x: Double): Int {
        applyText(line)

        return editor.textNode().hitTest(Point2D(x, 0.0)).charIndex
    }
}
