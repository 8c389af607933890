/*
 * Helpers for showing a connection dialog from a tool call: runWithTimeout finds the scene and
 * runs the opener inside a TimedCall, awaitSavedConnection shows a ConnectionDialog and returns
 * what was saved, and activeScene picks the window to open over. Each call keeps its own flags, so
 * the functions share no state.
 */
package unnamed

import com.alravia.dbschema.schema.Connector
import javafx.beans.value.ChangeListener
import javafx.scene.Scene
import javafx.stage.Window
import kotlinx.serialization.json.JsonPrimitive
import java.util.concurrent.atomic.AtomicBoolean

/** Opens the connection dialog of [connector] over the current scene and waits for it within [timed]. */
fun runWithTimeout(
    connector: Connector,
    timed: TimedCall,
    sceneProvider: () -> Scene?,
    dialogOpener: (Scene, Connector) -> Connector?,
): Connector? {
    // JsonPrimitive's toString quotes and escapes the name, so the name reads unambiguously inside
    // the error messages.
    val connectorName = JsonPrimitive(connector.name).toString()
    val dialogOpened = AtomicBoolean(false)
    return timed.run(
        CallTimeLeft.INSTANCE,
        { error: IllegalStateException -> throw error },
        {
            // dialogOpened turns true just before the opener runs, so this message can tell a
            // dialog still waiting on the user from one that never opened.
            if (dialogOpened.get()) {
                throw toolError(
                    "The user did not finish with the connection " +
                        "dialog of $connectorName in time, and it stays open; tell the user " +
                        "rather than calling the tool again."
                )
            } else {
                throw toolError(
                    "DbSchema's windows were busy until the call ran out of time, so the " +
                        "connection dialog of $connectorName never opened; tell the user."
                )
            }
        },
    ) {
        val scene = sceneProvider() ?: throw toolError(
            "No DbSchema window shows, so the connection dialog of $connectorName, which " +
                "asks for its password, has nothing to open over."
        )
        dialogOpened.set(true)
        dialogOpener(scene, connector)
    } as Connector?
}

fun awaitSavedConnection(dialog: ConnectionDialog): Connector? {
    var displayed = false
    val close = ChangeListener<Boolean> { _, _, nowShowing ->
        if (nowShowing) {
            displayed = true
        }
    }
    // The listener is removed in finally, so it never outlives this call, even when showDialog
    // throws.
    dialog.showingProperty().addListener(close)
    try {
        dialog.showDialog()
    } finally {
        dialog.showingProperty().removeListener(close)
    }
    // check throws IllegalStateException when showing never turned true during showDialog, rather
    // than returning savedConnector from a dialog nobody saw.
    check(displayed) { "the connection dialog never showed, so the user saved nothing" }
    return dialog.savedConnector()
}

/** The scene of the focused showing window, else of the first showing window. */
fun activeScene(): Scene? {
    val showing = Window.getWindows().filter { it.isShowing }
    val window = showing.firstOrNull { it.isFocused } ?: showing.firstOrNull()
    return window?.scene
}
