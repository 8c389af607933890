/*
 * Moves or copies a list of paths out of a source folder on a background thread, reporting each
 * handled path as progress. Success, cancellation and failure all end by asking the owner dialog
 * to reload. A failure also shows an error naming the source folder.
 */
package unnamed

import java.nio.file.Path
import javafx.concurrent.Task
import kotlin.jvm.internal.Ref

internal class FileCopyTask(
    private val moveFiles: Boolean,
    private val sourceFolder: Path,
    private val files: List<Path>,
    private val overwrite: Boolean,
    private val totalCount: Long,
    private val owner: FileExplorerDialog,
    private val messageKey: String
) : Task<Unit>() {

    override fun call(): Unit = copyFiles()

    override fun succeeded() {
        FileExplorerDialog.dispatchReloadAndCheck(owner)
    }

    override fun cancelled() {
        FileExplorerDialog.dispatchReloadAndCheck(owner)
    }

    override fun failed() {
        ErrorReporter.reportError(
            owner.rx, owner.findScene(),
            owner.rx.getString("error.drop.text", sourceFolder.fileName.toString()), exception
        )
        FileExplorerDialog.dispatchReloadAndCheck(owner)
    }

    private fun copyFiles() {
        // A mutable counter shared with the callback, so that every reported path advances the
        // same count.
        val done = Ref.LongRef()
        val onCopied: (Path) -> Unit = { from: Path ->
            reportProgress(owner, messageKey, done, totalCount, from)
        }
        // The lambda lets PathUtils query this task's cancelled state, and onCopied is the
        // callback it is given for reporting.
        if (moveFiles) {
            PathUtils.moveAll(
                sourceFolder,
                files,
                overwrite,
                { isCancelled() },
                onCopied
            )
        } else {
            PathUtils.copyAll(
                sourceFolder,
                files,
                overwrite,
                { isCancelled() },
                onCopied
            )
        }
        // Progress is reported before the count goes up, so with three paths the callbacks show
        // 0/3, 1/3 and 2/3. This final call brings it to 3/3.
        updateProgress(totalCount, totalCount)
    }

    // Shows the file being handled and advances the progress by one.
    private fun reportProgress(
        owner: FileExplorerDialog,
        messageKey: String,
        done: Ref.LongRef,
        totalCount: Long,
        from: Path
    ) {
        updateMessage(owner.rx.getString(messageKey, from.fileName.toString()))
        updateProgress(done.element, totalCount)
        done.element++
    }

}
