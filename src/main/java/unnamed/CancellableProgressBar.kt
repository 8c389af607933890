package unnamed

import javafx.geometry.Pos
import javafx.scene.control.Button
import javafx.scene.control.Label
import javafx.scene.control.ProgressBar
import javafx.scene.layout.HBox
import javafx.scene.layout.StackPane

/**
 * A horizontal strip that pairs a [ProgressBar] with a [Label] and an
 * optional transparent cancel button, arranged in a single row.
 *
 * ## Layout
 * The progress bar and its accompanying text label are stacked inside a
 * [StackPane] (the label sits on top of the bar), and the optional
 * cancel [Button] is placed to the right of that stack.
 *
 * The bar's preferred size is 340 × 22 px.
 *
 * ## Cancel button styling
 * The cancel [Button] carries the `"transparent-button"` style class. Its
 * graphic comes from the project's icon factory with [IconKeys.cancelIconKey].
 * Setting this node's id sets the cancel button's id to `<id>-cancel`.
 *
 * @param withCancel whether the cancel button is added to the row.
 */
class CancellableProgressBar(withCancel: Boolean = true) : HBox() {

    val cancelButton  : Button       = Button().also { it.styleClass.add("transparent-button") }
    val progressBar   : ProgressBar  = ProgressBar()
    val messageLabel  : Label        = Label()

    companion object {}

    init {
        with(progressBar) {
            setPrefSize(340.0, 22.0)
            // Caps the bar at its preferred width so the HBox does not stretch it past 340 px.
            maxWidth = 340.0
        }

        with(messageLabel) {
            maxWidth = 340.0
        }

        alignment = Pos.CENTER

        // Give the bar a minimum height based on the label's height so the
        // label text is not clipped vertically.
        progressBar.minHeight = messageLabel.boundsInLocal.height + 10

        messageLabel.alignment = Pos.CENTER

        val stack = StackPane().apply {
            // The label is added after the bar, so the text draws on top of it.
            children.setAll(progressBar, messageLabel)
        }

        cancelButton.graphic = CommonIcons.iconFactory2().icon(IconKeys.cancelIconKey())

        children.addAll(stack)
        spacing = 3.0

        if (withCancel) {
            // When withCancel is false the button is still created, styled and given an id, but it
            // is never shown.
            children.addAll(cancelButton)
        }

        // A null id clears the cancel button's id rather than producing "null-cancel".
        idProperty().subscribe { idValue ->
            cancelButton.setId(idValue?.let { "$it-cancel" })
        }
    }
}
