/*
 * Small JavaFX helpers for dialogs, forms and labels: finding a usable scene for a dialog, tying
 * layout space to visibility, rewriting text-field input as it is typed, picking the screen a
 * window mostly covers, and adding a copy menu to labels. Each text-field helper adds a listener
 * that rewrites the field's text in place, so calling one twice on a field adds a second listener
 * rather than replacing the first.
 */
package unnamed

import javafx.concurrent.Task
import javafx.event.EventHandler
import javafx.geometry.Rectangle2D
import javafx.scene.Node
import javafx.scene.Scene
import javafx.scene.control.ContextMenu
import javafx.scene.control.Dialog
import javafx.scene.control.Label
import javafx.scene.control.MenuItem
import javafx.scene.control.TextField
import javafx.scene.input.Clipboard
import javafx.scene.input.ClipboardContent
import javafx.stage.Screen
import javafx.stage.Stage
import javafx.stage.Window

import kotlin.math.max
import kotlin.math.min

import org.apache.logging.log4j.LogManager

val logger = ServiceLogger(LogManager.getLogger(classNameOf(FxSupport::class.java)))
private val bundle = PropertyBundle(FxSupport::class)

/**
 * Attempt to find a Scene for the Dialog, trying in order:
 * 1.) the dialog pane's scene
 * 2.) the scene of the nearest owner window that has one
 * 3.) the scene of the focused window
 */
fun findScene(dialog: Dialog<*>): Scene {
    var scene = dialog.dialogPane.scene
    if (scene != null) return scene

    var window: Window? = dialog.owner

    // Climbs the owner chain only through Stages, stopping at the first window with a scene, at a
    // null owner, or at a non-Stage window.
    while (window?.scene == null && window is Stage) {
        window = window.owner
    }
    scene = window?.scene

    if (scene != null) return scene

    window = Window.getWindows().firstOrNull { it.isFocused }
    scene = window?.scene
    if (scene != null) return scene

    // if everything else fails, then try to create a virtual scene out of nowhere.
    logger.error { "Dialog scene is null, will return a new detached scene" }

    // Scene needs a root, which is all the empty label provides; this scene belongs to no window.
    return Scene(Label(""))
}

fun List<Node>.bindManagedToVisible() {
    for (node in this) {
        node.bindManagedToVisible()
    }
}

fun Node.bindManagedToVisible(): Node {
    // Hidden nodes then take no layout space; returning the node allows chaining.
    managedProperty().bind(visibleProperty())
    return this
}

fun Node.isEffectivelyVisible(): Boolean {
    // A node outside a scene, or in a window that is not showing, counts as hidden even if its own
    // flag is true; otherwise the node and every ancestor must be visible.
    if (scene?.window?.isShowing != true) return false
    var node: Node? = this
    while (node != null) {
        if (!node.isVisible) return false
        node = node.parent
    }
    return true
}

/**
 * Code for [TextField] to replace dots with underscores and strip ';', '+' and '*'.
 */
fun sanitizeInput(field: TextField) {
    field.textProperty().addListener { _, _, newValue ->
        if (newValue?.contains(".") == true || newValue?.contains(",") == true
            || newValue?.contains(";") == true || newValue?.contains("+") == true || newValue?.contains("*") == true
        ) {
            field.text = newValue.replace(Regex("\\."), "_")
                .replace(Regex(";"), "").replace(Regex("\\+"), "").replace(Regex("\\*"), "")
        }
    }
}

/**
 * Code for [TextField] to only allow digits.
 */
fun restrictToDigits(field: TextField) {
    field.textProperty().addListener { _, _, newValue ->
        if (!newValue.matches(Regex("\\d*"))) {
            // Assigning the text fires this listener again, but the cleaned value matches \d* and
            // is left alone; for example "a1b2" becomes "12".
            field.text = newValue.replace(Regex("\\D"), "")
        }
    }
}

fun enforceCase(field: TextField, style: CaseStyle) {
    // Every change is rewritten, including the one made here, but the nested pass yields an equal
    // string, so it does not loop; other styles leave text untouched.
    field.textProperty().addListener { _, _, newValue ->
        when (style) {
            CaseStyle.lower -> field.text = newValue.lowercase()
            CaseStyle.upper -> field.text = newValue.uppercase()
            else -> {}
        }
    }
}

// Screen with the largest overlap with this window, or the primary screen.
fun Window.findBestScreen(): Screen {
    val windowBounds = Rectangle2D(x, y, width, height)

    // Scores each screen by its overlap area with the window: a 400 px wide window at x 1800
    // overlaps a 0-1920 screen by 120 px and a 1920-3840 screen by 280 px, so the second wins.
    // Ties go to the earlier screen, and the primary screen is used only when the list is empty.
    return Screen.getScreens()
        .maxByOrNull { screen ->
            val screenBounds = screen.bounds
            val overlapX = max(0.0, min(windowBounds.maxX, screenBounds.maxX) - max(windowBounds.minX, screenBounds.minX))
            val overlapY = max(0.0, min(windowBounds.maxY, screenBounds.maxY) - max(windowBounds.minY, screenBounds.minY))
            overlapX * overlapY
        } ?: Screen.getPrimary()
}
fun Label.addCopyMenu(): Label {
    val copyItem = MenuItem(bundle.getString("copy.text")).apply {
        onAction = EventHandler {
            // The label's text is read when the item is chosen, not when the menu is built; any
            // existing context menu is replaced.
            Clipboard.getSystemClipboard()
                .apply { setContent(ClipboardContent().apply { putString(this@addCopyMenu.text) }) }
        }
    }
    contextMenu = ContextMenu(copyItem)
    return this
}

fun Task<*>.cancel() {
    // Passing false cancels without interrupting a thread already running the task.
    cancel(false)
}
