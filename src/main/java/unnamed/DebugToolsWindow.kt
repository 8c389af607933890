/*
 * Keeps one shared debug stage and a key filter that opens it. addShortcutFilter installs a filter
 * on a stage that sees the shortcut before the stage's own nodes do, then shows the shared debug
 * stage or raises it. The debug pane gets two callbacks: one opens a read-only license report
 * built from LicenseFacade and LicenseManager, the other logs the dock layout of the first open
 * Workspace scene.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.Scene
import javafx.scene.control.Alert
import javafx.scene.control.TextArea
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyCodeCombination
import javafx.scene.input.KeyCombination
import javafx.scene.input.KeyEvent
import javafx.scene.text.Font
import javafx.stage.Stage
import javafx.stage.Window
import javafx.stage.WindowEvent

object DebugToolsWindow {
    private val debugShortcut: KeyCombination = KeyCodeCombination(KeyCode.SLASH, KeyCombination.CONTROL_DOWN, KeyCombination.ALT_DOWN, KeyCombination.SHIFT_DOWN)

    /**
     * Built when the object is first accessed, so that first access must happen on the JavaFX
     * application thread, where Stage instances must be created.
     */
    private val debugStage = createDebugStage()

    fun addShortcutFilter(stage: Stage) {
        // Ctrl+Alt+Shift+/ brings up the debug tools window.
        stage.addEventFilter(KeyEvent.KEY_PRESSED, EventHandler { event ->
            if (debugShortcut.match(event)) {
                toggleDebugStage()
            }
        })
    }

    private fun createDebugStage(): Stage {
        val debugPane = LicensePane.createPane(::showLicenseInfo, ::refreshDebugScene)
        val debugScene = Scene(debugPane, 250.0, 150.0)
        val debugStage = Stage()
        debugStage.title = "Debug tools"
        debugStage.scene = debugScene
        DialogIdTracker.setDialogId(debugStage, debugPane, "debug-tools")
        // Closing only hides the stage, so the next shortcut shows this same instance and its pane
        // again.
        debugStage.onCloseRequest = EventHandler { hideStage(debugStage, it) }
        return debugStage
    }

    private fun toggleDebugStage() {
        // A repeated shortcut never hides the window; it only brings it forward.
        if (debugStage.isShowing) {
            debugStage.toFront()
        } else {
            debugStage.show()
        }
    }

    private fun showLicenseInfo() {
        val alert = AlertBuilder(Alert.AlertType.INFORMATION)
        alert.title = "License info"
        alert.headerText = "License information"

        val area = TextArea()
        area.font = Font.font("Monospaced", 12.0)
        val builder = StringBuilder()

        val fsmState = LicenseFacade.state
        // Null when no license id is set, which drops the key-fields section; otherwise each entry
        // becomes one k=v line.
        val keyFields = LicenseFacade.licenseId?.let {
            LicenseManager.signingKeys[it].entries.joinToString(separator = "\n") { (k, v) -> "$k=$v" }
        }
        val keyString = LicenseFacade.licenseKey

        builder.append("License FSM state:\n")
        builder.append("------------------\n")
        builder.append(fsmState).append("\n\n")

        if (keyFields != null) {
            builder.append("License key fields:\n")
            builder.append("-------------------\n")
            builder.append(keyFields).append("\n\n")
        }

        if (keyString != null) {
            builder.append("License key:\n")
            builder.append("------------\n")
            builder.append(keyString).append("\n\n")
        }

        area.text = builder.toString()
        area.isEditable = false
        area.isWrapText = true
        // Unbounded max size lets the text area grow with the resizable dialog.
        area.maxWidth = java.lang.Double.MAX_VALUE
        area.maxHeight = java.lang.Double.MAX_VALUE

        alert.dialogPane.content = area
        alert.isResizable = true

        alert.dialogPane.setPrefSize(600.0, 800.0)

        alert.showAndWait()
    }

    private fun refreshDebugScene() {
        // Does nothing when no open stage has a Workspace scene; only the first match is logged.
        Window.getWindows()
            .filterIsInstance<Stage>()
            .mapNotNull { it.scene }
            .filterIsInstance<Workspace>()
            .firstOrNull()?.logDockStructure()
    }

    private fun hideStage(stage: Stage, event: WindowEvent) {
        stage.hide()
    }
}
