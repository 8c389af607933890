/*
 * Checks for name clashes off the UI thread. On success it imports every dropped file, or imports
 * them with replacement once the user confirms, or imports only the files whose names did not
 * clash.
 */
package unnamed

import java.nio.file.Path
import javafx.concurrent.Task
import javafx.scene.control.Alert.AlertType

/** Finds dropped files that already exist in the target folder and asks whether to replace them. */
class DropImportTask(
    private val source: Path,
    private val files: List<Path>,
    private val dialog: FileExplorerDialog,
    private val replace: Boolean,
) : Task<List<String>>() {

    override fun call(): List<String> = findExisting()

    /**
     * Matching is by file name only, so a dropped item counts as existing if any file or folder of
     * that name is in source.
     */
    private fun findExisting(): List<String> = PathUtils.filterExisting(source, files)

    override fun succeeded() {
        if (value.isEmpty()) {
            dialog.importFiles(source, files, replace, false)
        } else if (dialog.rx.confirm(
                dialog.findScene(),
                "replaceDropped",
                AlertType.CONFIRMATION,
                value.joinToString(", "),
            )
        ) {
            dialog.importFiles(source, files, replace, true)
        } else {
            // If the user declines, and the drops are a.txt and b.txt with a.txt clashing, only
            // b.txt is imported; if every name clashes, nothing is imported.
            val remaining = files.filter { it.fileName.toString() !in value }
            if (remaining.isNotEmpty()) {
                dialog.importFiles(source, remaining, replace, false)
            }
        }
    }

    override fun failed() {
        ErrorReporter.reportError(
            dialog.rx,
            dialog.findScene(),
            dialog.rx.getString("error.drop.text", source.fileName.toString()),
            exception,
        )
    }
}
