/*
 * Builds a page header with a text column on the left and the given node pushed to the right edge
 * by a stretcher; setPage refills the column for the chosen page.
 */
package unnamed

import java.util.Locale
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.Region
import javafx.scene.layout.VBox

class TabContentHolder(
    private val resources: Localizer2,
    node: Node,
) : HBox() {

    companion object {}

    private val captionLabel = Label().addStyleClasses("caption")
    private val titleLabel = Label().addStyleClasses("title")
    private val textsBox = VBox().apply {
        styleClass += "texts"
        prefWidth = 660.0
        minWidth = 0.0
    }

    init {
        val headerStretcher = Region().apply {
            HBox.setHgrow(this, Priority.ALWAYS)
        }

        styleClass += "welcome-page-header"
        children.addAll(textsBox, headerStretcher, node)
    }

    fun setPage(page: NamedNodePair) {
        // Keys are built from the page label, so a label start reads startDescription.text and
        // startTitle.text; Locale.ROOT makes the uppercase caption the same under any default
        // locale.
        val caption = resources.getString(page.label + "Description.text").uppercase(Locale.ROOT)
        captionLabel.text = caption
        titleLabel.text = resources.getString(page.label + "Title.text")
        textsBox.children.setAll(
            buildList {
                add(captionLabel)
                add(titleLabel)
                // A secondary node is appended only when the page has one, and setAll drops the
                // previous page's node.
                page.secondary?.let { add(it) }
            }
        )
    }
}
