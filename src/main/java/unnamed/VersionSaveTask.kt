/*
 * Commits the selected files with their summary, author and email on a background thread. It then
 * logs how many files were saved, shows a notice and reloads. A failure reports an error naming
 * the version and reloads too.
 */
package unnamed

import javafx.concurrent.Task

internal class VersionSaveTask(
    private val owner: FileExplorerDialog,
    private val history: CloseableWorkspace,
    private val version: SelectedFiles,
    private val versionName: String
) : Task<Unit>() {

    override fun call() {
        saveVersion()
    }

    override fun succeeded() {
        // The count comes from version.files, the same list that was committed.
        FileExplorerLog.logVersionSaved(version.files.size)
        owner.rx.showNotice(owner.findScene(), "versionSaved")
        FileExplorerDialog.dispatchReloadAndCheck(owner)
    }

    override fun failed() {
        ErrorReporter.reportError(
            owner.rx,
            owner.findScene(),
            owner.rx.getString("error.saveVersion.text", versionName),
            exception
        )
        FileExplorerDialog.dispatchReloadAndCheck(owner)
    }

    private fun saveVersion() {
        updateMessage(owner.rx.getString("savingVersion.text"))
        history.reader.repository.commitFiles(version.files, version.summary, version.author, version.email)
    }

}
