/*
 * Maps each editor command id to its key combination in a fixed table built once per process;
 * keyCombination looks the id up and returns null for an id not listed, so callers can leave such
 * a command without a shortcut. SHORTCUT_DOWN is the platform's shortcut key (Meta on macOS,
 * Control elsewhere), while completion names CONTROL_DOWN and so stays Control+Space on every
 * platform.
 */
package unnamed

import javafx.scene.input.KeyCode
import javafx.scene.input.KeyCodeCombination
import javafx.scene.input.KeyCombination
import javafx.scene.input.KeyCombination.ALT_DOWN
import javafx.scene.input.KeyCombination.CONTROL_DOWN
import javafx.scene.input.KeyCombination.SHIFT_DOWN
import javafx.scene.input.KeyCombination.SHORTCUT_DOWN

/** The key combinations of the code editor's commands (as CompletionController names them) and of the diff and merge views. */
object EditorKeymap {
    /**
     * Ids match exactly and case-sensitively. A KeyCodeCombination needs every modifier it does
     * not name to be up, so undo (Shortcut+Z) does not fire on Shortcut+Shift+Z, which is redo's;
     * F3 and Shift+F3, and F7 and Shift+F7, stay apart the same way.
     */
    private val combinations: Map<String, KeyCombination> = mapOf(
        "copy" to KeyCodeCombination(KeyCode.C, SHORTCUT_DOWN),
        "paste" to KeyCodeCombination(KeyCode.V, SHORTCUT_DOWN),
        "cut" to KeyCodeCombination(KeyCode.X, SHORTCUT_DOWN),
        "selectAll" to KeyCodeCombination(KeyCode.A, SHORTCUT_DOWN),
        "completion" to KeyCodeCombination(KeyCode.SPACE, CONTROL_DOWN),
        "duplicate" to KeyCodeCombination(KeyCode.D, SHORTCUT_DOWN),
        "selectNextOccurrence" to KeyCodeCombination(KeyCode.J, ALT_DOWN),
        "undo" to KeyCodeCombination(KeyCode.Z, SHORTCUT_DOWN),
        "redo" to KeyCodeCombination(KeyCode.Z, SHORTCUT_DOWN, SHIFT_DOWN),
        "toggleCase" to KeyCodeCombination(KeyCode.U, SHORTCUT_DOWN, SHIFT_DOWN),
        "toggleLineComment" to KeyCodeCombination(KeyCode.SLASH, SHORTCUT_DOWN),
        "moveLineUp" to KeyCodeCombination(KeyCode.UP, ALT_DOWN, SHIFT_DOWN),
        "moveLineDown" to KeyCodeCombination(KeyCode.DOWN, ALT_DOWN, SHIFT_DOWN),
        "deleteLine" to KeyCodeCombination(KeyCode.E, SHORTCUT_DOWN),
        "scrollLineUp" to KeyCodeCombination(KeyCode.UP, SHORTCUT_DOWN),
        "scrollLineDown" to KeyCodeCombination(KeyCode.DOWN, SHORTCUT_DOWN),
        "zoomIn" to KeyCodeCombination(KeyCode.EQUALS, SHORTCUT_DOWN),
        "zoomOut" to KeyCodeCombination(KeyCode.MINUS, SHORTCUT_DOWN),
        "zoomReset" to KeyCodeCombination(KeyCode.DIGIT0, SHORTCUT_DOWN),
        "find" to KeyCodeCombination(KeyCode.F, SHORTCUT_DOWN),
        "replace" to KeyCodeCombination(KeyCode.R, SHORTCUT_DOWN),
        "goToLine" to KeyCodeCombination(KeyCode.G, SHORTCUT_DOWN),
        "findNext" to KeyCodeCombination(KeyCode.F3),
        "findPrevious" to KeyCodeCombination(KeyCode.F3, SHIFT_DOWN),
        "nextChange" to KeyCodeCombination(KeyCode.F7),
        "previousChange" to KeyCodeCombination(KeyCode.F7, SHIFT_DOWN),
    )

    /** The combination that runs the command, or null when it has none. */
    fun keyCombination(commandId: String): KeyCombination? = combinations[commandId]
}
