/*
 * A note panel, hidden at first, that shows HTML text in a vertically scrolling area next to a
 * close link, with an optional row of extra nodes below. show fills in the text and the items and
 * makes the note visible. hide, or a click on the close link, hides it again; the close link also
 * calls the onClose callback. Because managed is bound to visible, a hidden note takes up no
 * layout space.
 */
package unnamed

import javafx.event.ActionEvent
import javafx.scene.Node
import javafx.scene.control.Hyperlink
import javafx.scene.control.ScrollPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Pane
import javafx.scene.layout.VBox

internal class FieldNote(
    private val onClose: () -> Unit = {}
): VBox() {

    companion object {

        private val logger = PropertyBundle(FieldNote::class)

        /** The text's scroll pane and the close link, which [ComboLayoutPane] lays out side by side. */
        @JvmStatic
        fun getScrollPane(note: FieldNote): ScrollPane = note.scrollPane

        @JvmStatic
        fun getCloseLink(note: FieldNote): Hyperlink = note.closeLink

    }

    private val model = HtmlLabel("", false)

    private val scrollPane: ScrollPane = HorizontalScrollPane(model)

    private val closeLink = Hyperlink(null, IconRegistry.closeIcon().createNode()).also {
        it.styleClass.addAll("no-padding", "field-note-close")
        Localizer2.setTooltipText(it, logger.getString("close.tooltip"))
        it.setOnAction(::onCloseClicked)
    }

    private val contentPane: Pane = ComboLayoutPane(this, arrayOf(scrollPane, closeLink))

    private val itemsBox = HBox().spaceHBox()

    init {
        styleClass.add("field-note")
        this.bindManagedToVisible()
        isVisible = false
        // A zero minimum and preferred width, with fit-to-width, make the text follow the scroll
        // pane's width instead of scrolling sideways.
        model.minWidth = 0.0
        model.prefWidth = 0.0
        model.maxWidth = Double.MAX_VALUE
        scrollPane.isFitToWidth = true
        scrollPane.hbarPolicy = ScrollPane.ScrollBarPolicy.NEVER
        scrollPane.styleClass.add("field-note-text")
        itemsBox.bindManagedToVisible()
        children.addAll(contentPane, itemsBox)
        // Keeps the close link's id in step with this note's id; for example, "user" gives
        // "user-close", and a null id clears it.
        idProperty().subscribe(::updateCloseId)
    }

    internal fun show(text: String, items: List<Node>) {
        model.update(text)
        // Scrolls back to the top so that new text is not shown at the previous scroll offset.
        scrollPane.vvalue = 0.0
        itemsBox.children.setAll(items)
        itemsBox.isVisible = !items.isEmpty()
        isVisible = true
    }

    internal fun hide() {
        isVisible = false
    }

    private fun onCloseClicked(@Suppress("UNUSED_PARAMETER") e: ActionEvent) {
        hide()
        onClose()
    }

    private fun updateCloseId(value: String?) {
        closeLink.id = value?.let { "$it-close" }
    }

}
