/*
 * Collects the dialog's pending changes for a team folder in the background, then opens the save
 * dialog for the given version. On failure it reports an error that names the version.
 */
package unnamed

import javafx.concurrent.Task

class LoadVersionTask(
    private val dialog: FileExplorerDialog,
    private val source: TeamFolder,
    private val version: RepoPath,
    private val versionName: String,
) : Task<PendingChanges>() {

    override fun call(): PendingChanges = loadVersion()

    private fun loadVersion(): PendingChanges = dialog.collectChanges(source)

    override fun succeeded() {
        dialog.showSaveDialog(value, version)
    }

    override fun failed() {
        ErrorReporter.reportError(
            dialog.rx,
            dialog.findScene(),
            dialog.rx.getString("error.saveVersion.text", versionName),
            exception,
        )
    }
}
