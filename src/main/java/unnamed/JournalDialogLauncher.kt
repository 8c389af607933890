/*
 * Builds the journal dialog as a ThreadDumper for a window and a ToolView. enabled() is checked on
 * each createDialog call: when true, a new CallJournalView becomes the content, and otherwise the
 * content is null. show creates a dialog and shows it at once.
 */
package unnamed

import java.nio.file.Path
import java.time.ZoneId

import javafx.scene.Node
import javafx.stage.Window

class JournalDialogLauncher(
    private val journalPath: Path,
    private val zoneId: ZoneId,
    private val enabled: () -> Boolean,
) {
    fun show(
        window: Window,
        view: ToolView,
    ) {
        createDialog(window, view).showDialog()
    }

    fun createDialog(
        window: Window,
        view: ToolView,
    ): ThreadDumper {
        val content: Node? = if (enabled()) CallJournalView(journalPath, zoneId) else null

        return ThreadDumper(window, content, view)
    }
}
