/*
 * Finds a sibling path for a folder in the background. If that folder is still the selected file
 * when the work ends, it stores the path as the original path and refreshes the localizer.
 * Failures are only logged.
 */
package unnamed

import java.nio.file.Path
import javafx.concurrent.Task

class ReadMarkerTask(private val controller: FileExplorerDialog,
                     private val folder: Path) : Task<Path>() {

    override fun succeeded() {
        // The selection can change while the task runs, so a result for a folder that is no longer
        // selected is dropped.
        when (controller.selectedFileOf()?.path == folder) {
            true -> {
                controller.setOriginalPath(value)
                controller.localizer.refresh()
            }
            else -> Unit
        }
    }

    override fun failed() {
        FileExplorerDialog.errorLog.debug(exception) { readFailedMessage(folder) }
    }

    override fun call(): Path {
        return readMarkerLine()
    }

    private fun readMarkerLine(): Path {
        return controller.dispatchFindSibling(folder)
    }

    companion object {

        private fun readFailedMessage(folder: Path): String {
            return "File explorer: [$folder] could not be read for its marker line"
        }
    }
}
