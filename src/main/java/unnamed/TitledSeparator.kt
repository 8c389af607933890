package unnamed

import javafx.scene.control.Label
import javafx.scene.control.Separator
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.geometry.Pos

/**
 * A labelled horizontal rule — text with an optional line on its left and a line on its right.
 *
 * @param title the section title.
 * @param centerIt `true` gives `rule  Title  rule`; `false` (default) gives `Title  rule`.
 */
public class TitledSeparator(title: String, centerIt: Boolean = false) : HBox() {

    private val sepTitle = Label()

    init {
        // The trailing space keeps the text from touching the right rule.
        sepTitle.text = "$title "
        sepTitle.style = "-fx-font-size:110%;"

        // Both rules grow without limit, so they split the spare width equally and keep the title
        // centred.
        if (centerIt) {
            val separator1 = Separator()
            separator1.styleClass += "left"
            setHgrow(separator1, Priority.ALWAYS)
            children.addAll(separator1)
        }
        val separator2 = Separator()
        separator2.styleClass += "right"
        setHgrow(separator2, Priority.ALWAYS)
        // The title goes in after the optional left rule, so the order is always left rule, title,
        // right rule.
        children.addAll(sepTitle, separator2)
        alignment = Pos.CENTER
    }
}
