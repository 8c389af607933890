package unnamed

import javafx.scene.Node
import javafx.scene.input.KeyEvent.KEY_PRESSED
import javafx.scene.input.KeyEvent.KEY_RELEASED

/**
 * Types into one node a keystroke at a time, as a paced typing plays them: [focus] gives the node
 * the focus, then each [type] delivers one grapheme as a press, a typed event and a release. A
 * keystroke that moves the focus away stops the typing, unless it is the last one, such as a final
 * Enter or Tab that moves on.
 */
internal class FocusedTyper(private val node: Node) {

    /** The node holding the focus once [focus] asked for it. */
    private var focusedAtStart: Node? = null

    fun focus() {
        val scene = checkNotNull(node.scene) { "cannot type into ${describeNode(node)}: it is in no scene" }
        node.requestFocus()
        focusedAtStart = scene.focusOwner
    }

    /**
     * Delivers [grapheme], keystroke [number] of [total]; throws [KeystrokeFocusException] when it
     * moved the focus and is not the [last].
     */
    fun type(grapheme: String, number: Int, total: Int, last: Boolean) {
        val code = keyCodeOf(grapheme)
        node.fireEvent(EventFactory.key(KEY_PRESSED, code, KeyModifiers.none()))
        node.fireEvent(EventFactory.typed(encodeEnter(grapheme, code)))
        node.fireEvent(EventFactory.key(KEY_RELEASED, code, KeyModifiers.none()))
        val focusedNow = node.scene?.focusOwner
        if (focusedNow !== focusedAtStart && !last) {
            val reason = KeystrokeFocusException.describe(number, total, code, focusedNow, ::describeNode)
            throw KeystrokeFocusException(
                number,
                total,
                code,
                focusedNow,
                "typing into ${describeNode(node)} stopped: $reason, so the keystrokes after it were not typed",
            )
        }
    }
}
