/*
 * Shows a dialog with a label and a masked text field, and yields the typed text when OK is
 * pressed or null otherwise. The constructor sets up the field, binds the label to the pane's
 * content text and lays both out in a one-row grid. A listener rebuilds that grid whenever the
 * content text changes.
 */
package unnamed

import javafx.application.Platform
import javafx.beans.InvalidationListener
import javafx.beans.NamedArg
import javafx.geometry.Pos
import javafx.scene.control.ButtonBar
import javafx.scene.control.ButtonType
import javafx.scene.control.Dialog
import javafx.scene.control.Label
import javafx.scene.control.PasswordField
import javafx.scene.layout.GridPane
import javafx.scene.layout.Priority

/**
 * A simple Dialog which asks the users for a password.
 *
 * @param defaultValue The initial value in the password field.
 */
class PasswordDialog(@param:NamedArg("defaultValue") private val defaultValue: String = "") : Dialog<String>() {

    private val grid: GridPane

    private val contentLabel: Label
    private val passwordField: PasswordField

    init {
        val dialogPane = dialogPane

        this.passwordField = setNodeId(PasswordField(), "passwordField") as PasswordField
        this.passwordField.maxWidth = java.lang.Double.MAX_VALUE
        this.passwordField.text = defaultValue
        this.passwordField.promptText = "Password"
        GridPane.setHgrow(this.passwordField, Priority.ALWAYS)
        GridPane.setFillWidth(this.passwordField, true)

        this.contentLabel = createContentLabel(dialogPane.contentText)
        // -1 is JavaFX's computed-size value, so the label takes its width from its text.
        this.contentLabel.prefWidth = (-1).toDouble()
        this.contentLabel.textProperty().bind(dialogPane.contentTextProperty())

        this.grid = GridPane()
        grid.hgap = 10.0
        grid.maxWidth = java.lang.Double.MAX_VALUE
        grid.alignment = Pos.CENTER_LEFT

        // Each change to the content text lays the grid out again and requests focus for the field
        // again.
        dialogPane.contentTextProperty().addListener(InvalidationListener { _ ->
            layoutContent()
        })

        setTitle("Password Dialog")
        dialogPane.styleClass.add("text-input-dialog")
        dialogPane.buttonTypes.addAll(ButtonType.OK, ButtonType.CANCEL)
        dialogPane.id = "password-dialog"
        passwordField.id = "input"
        DialogButtonIds.assignButtonIds(dialogPane)

        // The listener reacts only to later changes, so the first layout must be done here.
        layoutContent()

        // Only a button whose data is OK_DONE returns the text; Cancel or a close with no button
        // gives null, which showAndWait turns into an empty Optional.
        setResultConverter { buttonType -> if (buttonType?.buttonData === ButtonBar.ButtonData.OK_DONE) passwordField.text else null }
    }

    // Rebuilds the grid with the label and the field, then focuses the field
    private fun layoutContent() {
        // Clearing first stops the same nodes from being added twice, which the children list
        // rejects.
        grid.children.clear()
        grid.add(this.contentLabel, 0, 0)
        grid.add(this.passwordField, 1, 0)

        dialogPane.content = grid
        // The focus request is deferred to a later pulse, after the new content is in the scene.
        Platform.runLater { this.passwordField.requestFocus() }
    }

    companion object {
        /**
         * The label wraps its text and may grow to any width the grid offers.
         */
        fun createContentLabel(text: String?): Label {
            val label = Label(text)
            label.maxWidth = java.lang.Double.MAX_VALUE
            label.isWrapText = true
            return label
        }
    }
}
