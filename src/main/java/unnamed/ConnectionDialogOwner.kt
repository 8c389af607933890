package unnamed

import javafx.scene.Scene
import javafx.stage.Window

/**
 * The scene that connection dialogs open over: the focused workspace, else the focused (or first)
 * showing window's scene, such as the welcome window.
 */
fun findConnectionDialogOwner(): Scene =
    Workspace.activeWorkspace()
        ?: Window.getWindows().filter { it.isShowing }.let { shown -> shown.firstOrNull { it.isFocused } ?: shown.firstOrNull() }?.scene
        ?: error("no window is showing to own the connection dialog")
