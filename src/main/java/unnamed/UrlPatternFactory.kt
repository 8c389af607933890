package unnamed

import javafx.geometry.Pos
import javafx.scene.layout.HBox
import javafx.scene.layout.Region
import javafx.scene.text.Text

/**
 * Builds a row of texts from a URL pattern, with its placeholders styled as such.
 */
class UrlPatternFactory internal constructor() {

    fun createPattern(pattern: String): Region {
        val parsedFlow = HBox()
        parsedFlow.alignment = Pos.CENTER_LEFT
        parsedFlow.styleClass.add("url-pattern")
        // Tokens keep their order. Only tag tokens get the placeholder style, and literal text
        // stays plain.
        for (token in TemplateToken.tokenize(pattern)) {
            val text: Text = Text(token.text)
            if (token.isTag) text.styleClass.add("url-placeholder")
            parsedFlow.children.add(text)
        }
        return parsedFlow
    }
}
