/*
 * Adds a path to the .gitignore in the repository reader's folder, or removes it from that file,
 * in the background. In both outcomes it asks the controller to reload and check. A failure is
 * first reported with a localized message naming the entry.
 */
package unnamed

import javafx.concurrent.Task

internal class SkipFilesTask(private val controller: FileExplorerDialog,
                    private val addToSkip: Boolean,
                    private val repository: CloseableWorkspace,
                    private val skipFile: RepoPath,
                    private val node: FileEntry2) : Task<Unit>() {

    override fun succeeded() {
        controller.dispatchReloadAndCheck()
    }

    override fun failed() {
        val rx = controller.localizer
        val scene = controller.findScene()
        val s = controller.localizer.localize("error.filesToSkip.text", node.name)
        ErrorReporter.reportError(rx, scene, s, exception)

        controller.dispatchReloadAndCheck()
    }

    override fun call() = applySkipChange()

    private fun applySkipChange() {
        updateMessage(controller.localizer.localize("changingFilesToSkip.text"))

        // The .gitignore path is resolved again on every run, from the reader's current folder.
        val skipList = SkipList(repository.reader.folder.resolve(".gitignore"))
        when (addToSkip) {
            true -> skipList.add(skipFile)
            false -> skipList.remove(skipFile)
        }
    }
}
