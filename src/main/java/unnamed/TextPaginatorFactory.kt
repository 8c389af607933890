/*
 * Builds a TextPaginator from an editor. It copies the editor's lines and tab size and uses the
 * editor's font family at 9 points, with a SQL lexer for styling only when the language is SQL.
 * Glyph widths are measured with one reused Text node and cached per code point in a map that the
 * created paginator's width provider keeps.
 */
package unnamed

import javafx.scene.text.Font
import javafx.scene.text.Text

class TextPaginatorFactory {

    fun create(title: String, editor: CodeEditor2): TextPaginator {
        val value = editor.fontProperty().value
        val font = Font((value as Font).getName(), 9.0)
        val text = Text()
        val map = HashMap<Int, Double>()
        val widths = GlyphWidthProvider { codePoint -> measureChar(map, text, font, codePoint) }
        // The lines are copied into a new list, so later edits in the editor do not change what is
        // paginated.
        return TextPaginator(title, ArrayList(editor.document().lines), editor.tabSizeProperty().get(),
            if (editor.language() == SyntaxLanguage.SQL) SqlLexer2() else null, widths, font, 9.0)
    }

    private fun measureChar(map: HashMap<Int, Double>, text: Text, font: Font, codePoint: Int): Double =
        map.getOrPut(codePoint) {
            text.setFont(font)
            text.setText(Character.toString(codePoint))
            text.getLayoutBounds().getWidth()
        }
}
