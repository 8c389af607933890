package unnamed

import javafx.concurrent.Task

/**
 *  Reads the version history of a file (Git) as a background task.
 */
internal class VersionHistoryTask (private val dialog: VersionHistoryDialog): Task<List<VersionEntry>>() {
    
    override fun call (): List<VersionEntry> = loadVersions()
    
    private fun loadVersions (): List<VersionEntry> {
        // Runs on the background thread; the history comes from the log of this one file (of the whole
        // team folder when no file is given), in the order that call returns.
        val commits = dialog.fileHandle.repository.listCommits(dialog.fileScope, false)
        return commits.map { VersionEntry(
            savedAt = it.authorIdent.whenAsInstant,
            savedBy = it.authorIdent.name,
            summary = it.shortMessage,
        ) }
    }
    
    override fun succeeded () {
        // Runs on the JavaFX thread, so the dialog's list can be replaced here without further
        // handoff.
        dialog.versionItems.setAll(value)
    }
    
    override fun failed () {
        VersionHistoryDialog.logger.debug(exception) { "The file explorer could not read the versions of [${dialog.fileHandle}]" }
        // The failure is also reported to the user, not only logged.
        Localizer2.report(dialog.rx, findScene(dialog), "readHistoryFailed", exception)
    }
}
