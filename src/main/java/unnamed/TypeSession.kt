package unnamed

import javafx.scene.Node
import javafx.scene.Scene
import javafx.scene.control.Tooltip
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.stage.PopupWindow
import javafx.stage.Window

/**
 * Typing into one node.
 *
 * After each keystroke the scene's focus owner is read again; a keystroke that moved focus away, where that is not allowed, is reported
 * as a failure.
 */
internal class TypeSession(
    val owner: PacedInput,
    private val node: Node,
) {

    /**
     * Both stay null until focus runs; typeText relies on scene being set by then.
     */
    private var scene: Scene? = null
    private var focusOwner: Node? = null

    /**
     * Focuses the field and records where focus should then rest.
     */
    fun focus() {
        val now = requireScene(node, "type into")
        node.requestFocus()
        scene = now
        // The focus owner is read right after requestFocus, so it is the node focus actually
        // settled on, which may not be the node itself.
        focusOwner = now.focusOwner
    }

    /**
     * Fires one keystroke at the node and checks that focus stayed where [focus] left it.
     *
     * @param focusMayMove whether focus may end up elsewhere after this keystroke
     * @throws IllegalStateException when called before [focus]
     */
    fun typeText(s: String, start: Int, end: Int, focusMayMove: Boolean) {
        val code = keyCodeOf(s)
        // Popups the node owns are shut before Enter is sent.
        if (code == KeyCode.ENTER) dismissPopups()
        node.fireEvent(EventFactory.key(KeyEvent.KEY_PRESSED, code, KeyModifiers.none()))
        // Pressed, typed, then released, in the order a real keystroke arrives.
        node.fireEvent(EventFactory.typed(encodeEnter(s, code)))
        node.fireEvent(EventFactory.key(KeyEvent.KEY_RELEASED, code, KeyModifiers.none()))
        val current = (scene ?: error("a keystroke was fired before the focus phase read the scene")).focusOwner
        // Comparing by equality with the owner recorded in focus, not with the node, so a field
        // that hands focus to a child still passes.
        if (current == focusOwner || focusMayMove) return
        throw owner.typingFailure(node, start, end, code, current)
    }

    /**
     * Shuts, with Escape, the showing popups of the node's window that the node owns, tooltips aside.
     *
     * Escape is pressed at most once per showing popup of the window, and stops as soon as none of the node's popups is showing.
     */
    private fun dismissPopups() {
        val window = node.scene?.window ?: return
        // Only popups showing on this node's own window are counted; the loop bound is that count,
        // so Escape is never pressed more times than there are popups.
        val popups = Window.getWindows()
            .filterIsInstance<PopupWindow>()
            .filter { it.isShowing && it.ownerWindow === window }
        // Tooltips are left out because they do not need Escape and would keep the loop pressing
        // it.
        val owned = popups.filter { it.ownerNode === node && it !is Tooltip }
        repeat(popups.size) {
            // Checked before each press, so no Escape is sent once the owned popups are gone, and
            // none at all if none was showing.
            if (owned.none { it.isShowing }) return
            node.fireEvent(EventFactory.key(KeyEvent.KEY_PRESSED, KeyCode.ESCAPE, KeyModifiers.none()))
            node.fireEvent(EventFactory.key(KeyEvent.KEY_RELEASED, KeyCode.ESCAPE, KeyModifiers.none()))
        }
    }
}
