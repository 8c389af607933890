/*
 * Opens a folder on a background thread, reads its entries and hands them to the owner dialog as a
 * FolderLoadResult. The opened TeamFolder, which may be null, is kept in openedRef so that the
 * cancel and failure handlers can close it. getAndSet(null) hands it over at most once. A failure
 * also writes a debug log line and shows an error naming the folder.
 */
package unnamed

import com.alravia.dbschema.schema.Project
import java.nio.file.Path
import java.util.concurrent.atomic.AtomicReference
import javafx.concurrent.Task

internal class FolderLoadTask(
    private val folderPath: Path,
    private val openedRef: AtomicReference<TeamFolder?>,
    private val startPath: Path?,
    private val forceRefresh: Boolean,
    private val owner: FileExplorerDialog,
    private val project: Project
) : Task<FolderLoadResult>() {

    override fun call(): FolderLoadResult = loadFolder()

    override fun succeeded() {
        FileExplorerDialog.dispatchApplyLoad(owner, value)
    }

    override fun cancelled() {
        FileExplorerDialog.dispatchCloseQuietly(owner, openedRef.getAndSet(null))
    }

    override fun failed() {
        FileExplorerDialog.dispatchCloseQuietly(owner, openedRef.getAndSet(null))
        // The message is passed as a lambda, not as a prebuilt string.
        FileExplorerDialog.errorLog.debug(exception) { failureMessage(folderPath) }
        owner.rx.showError(
            owner.findScene(),
            "listFolderFailed",
            exception,
            args = listOf(folderPath.toString())
        )
    }

    private fun loadFolder(): FolderLoadResult {
        val opened = TeamFolder.open(folderPath)
        opened?.repository?.excludeModelBackups()
        // Kept so a cancelled or failed load can still close what was opened.
        openedRef.set(opened)
        // The start path wins, then the opened folder, then the requested folder path.
        val requested = startPath ?: opened?.folder ?: folderPath

        return FolderLoadResult(
            FileEntry2.factory.read(requested), opened, reloaded = forceRefresh,
            linked = opened != null && opened.folder == FileExplorerDialog.dispatchWorktreeOf(owner, project)
        )
    }

    private fun failureMessage(path: Path): String = "File explorer: the window could not open on [$path]"

}
