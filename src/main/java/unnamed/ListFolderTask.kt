/*
 * Lists a folder as a JavaFX Task. call reads the folder status, lists the folder through
 * folderStateCache and then looks up the latest commit for each entry. On success the status and
 * commits are stored on the controller before the listing is dispatched with refreshAfter. On
 * failure the error is logged and, only when showErrorDialog is set, reported with the folder
 * named.
 */
package unnamed

import java.nio.file.Path
import javafx.concurrent.Task

internal class ListFolderTask(private val controller: FileExplorerDialog,
                     private val folder: Path,
                     private val options: ListingOptions,
                     private val refreshAfter: Boolean,
                     private val showErrorDialog: Boolean) : Task<DirectoryListing>() {

    override fun succeeded() {
        val listing = value
        // These are set before dispatchApplyListing so they come from the same run as the listing
        // being applied.
        controller.folderStatus = status
        controller.folderCommits = commits
        controller.dispatchApplyListing(listing, refreshAfter)
    }

    override fun failed() {
        val failure = exception

        FileExplorerDialog.errorLog.debug(failure) { listFailedMessage(folder) }

        when (showErrorDialog) {
            true -> controller.localizer.reportErrorDetail(controller.findScene(),
                                                           "listFolderFailed",
                                                           exception,
                                                           arguments = listOf(folder.toString()))
            false -> Unit
        }
    }

    /** The folder's Git status, read beside the listing when the folder is in a team folder. */
    private var status: FolderStatus? = null
    /** The last version of each listed entry (CommitInfoProvider), read beside the listing. */
    private var commits: Map<String, CommitInfo?> = emptyMap()

    override fun call(): DirectoryListing {
        status = controller.scanStatus(folder)
        // Commits are keyed by entry name, so with duplicate names the last entry wins; if listing
        // throws, commits keeps its empty default.
        return listFolder().also { listing -> commits = listing.entries.associate { it.name to controller.latestCommit(it.path) } }
    }

    private fun listFolder(): DirectoryListing {
        return controller.folderStateCache.list(folder, options)
    }

    companion object {

        private fun listFailedMessage(folder: Path): String {
            return "File explorer: the folder [$folder] could not be listed"
        }
    }
}
