package unnamed

import javafx.beans.value.ObservableValue
import javafx.event.EventHandler
import javafx.scene.Node
import javafx.scene.control.Button
import javafx.scene.control.PasswordField
import javafx.scene.input.MouseEvent
import javafx.scene.layout.BorderPane
import javafx.scene.layout.StackPane

/**
 * A JavaFX component for password input that starts hidden and provides
 * a press-and-hold "eye" button to reveal the password.
 *
 * The masked [PasswordField] is overlaid by a read-only shadow
 * [NoClipboardTextField] that shares its text. While the eye button is held,
 * the shadow field shows the plain text; on release the field is masked again.
 *
 * Setting this node's id also sets the ids of the inner field (`<id>-field`)
 * and of the eye button (`<id>-eye`).
 *
 * @see NoClipboardTextField
 */
class PasswordBox : BorderPane {

    private val passwordField : PasswordField = PasswordField()
    private val revealButton  : Button        = Button(null, CommonIcons.iconFactory().icon())
    private val shadowField   : NoClipboardTextField = NoClipboardTextField()

    /**
     * The node that receives the user's input.
     */
    val inputNode: Node = passwordField

    /**
     * The text of the underlying [PasswordField].
     */
    var password: String?
        get() = passwordField.text
        set(value) {
            // Writing through the setter also updates the shadow field, because the two text
            // properties are bound bidirectionally.
            passwordField.text = value
        }

    /**
     * Creates an empty [PasswordBox] in the hidden state.
     */
    constructor() {
        // Mirror password text into the shadow field so it can render
        // characters when unmasked. Binding is bidirectional so writes
        // to either field reach the other.
        passwordField.textProperty().bindBidirectional(shadowField.textProperty())

        // Shadow field is read-only: users must type into the PasswordField.
        shadowField.isEditable      = false
        // Keeps keyboard focus traversal from landing on the shadow field, so typed keys keep
        // reaching the password field.
        shadowField.isFocusTraversable = false

        // Shadow field must not receive mouse events; keep all pointer
        // interaction targeted at the PasswordField beneath it.
        shadowField.isMouseTransparent = true

        setPromptText("Password")

        // Starts masked: the password field is opaque and the shadow field is hidden until the eye
        // button is pressed.
        applyReveal(rev = false)

        // Pressing the eye button does not take focus, so the password field keeps the caret
        // during a reveal.
        revealButton.setFocusTraversable(false)
        // Filters run before the button's own handlers, so reveal and hide follow the raw press
        // and release regardless of how the button reacts.
        revealButton.addEventFilter(MouseEvent.MOUSE_PRESSED,  PressRevealHandler(owner = this))
        revealButton.addEventFilter(MouseEvent.MOUSE_RELEASED, ReleaseHideHandler(owner = this))

        // StackPane order matters: the shadow field is added last, so it paints above the password
        // field while revealed.
        center = StackPane(passwordField, shadowField)
        right  = revealButton

        // Runs immediately with the current id and again on each change; a null id clears both
        // inner ids instead of producing "null-field".
        idProperty().subscribe { value: String? ->
            passwordField.setId(value?.let { "$it-field" })
            revealButton.setId(value?.let { "$it-eye" })
        }
    }

    /**
     * An observable representation of the password text, suitable for
     * binding validation logic or enabling/disabling submit buttons.
     */
    val passwordProperty: ObservableValue<String>
        get() = passwordField.textProperty()

    /**
     * Sets placeholder text on both the masked field and the revealed shadow
     * field so the prompt is consistent regardless of reveal state.
     *
     * @param value the placeholder string.
     */
    fun setPromptText(value: String) {
        passwordField.promptText = value
        shadowField.promptText   = value
    }

    /**
     * Applies the visual state for the given [rev] flag.
     *
     * **Visual effect** ([PasswordField.getOpacity]): the masked field is
     * invisible but still interactive so that keyboard input continues
     * to reach it while the shadow field paints the readable text.
     *
     * @param rev `true` to show the plain-text shadow field, `false` to
     *            restore masked input.
     */
    private fun applyReveal(rev: Boolean) {
        // The real text node is made transparent but still receives focus
        // and key events; the shadow field renders the text.
        passwordField.opacity = if (rev) 0.0 else 1.0
        // Only visibility toggles here; the shadow field stays mouse-transparent in both states.
        shadowField.isVisible = rev
    }

    /**
     * Reveals the password while the eye button is pressed.
     */
    private class PressRevealHandler(private val owner: PasswordBox): EventHandler<MouseEvent> {
        override fun handle(event: MouseEvent) {
            onMousePressed(event)
        }

        fun onMousePressed(e: MouseEvent) = owner.applyReveal(rev = true)
    }

    /**
     * Hides the password again when the eye button is released.
     */
    private class ReleaseHideHandler(private val owner: PasswordBox): EventHandler<MouseEvent> {
        override fun handle(event: MouseEvent) {
            onMouseReleased(event)
        }

        fun onMouseReleased(e: MouseEvent) = owner.applyReveal(rev = false)
    }

    companion object
}
