/*
 * Renames a path on a background thread. When the target name is already taken, it asks the user
 * on the FX thread before retrying with overwrite on. onRenamed runs only after a rename has
 * actually happened.
 */
package unnamed

import java.nio.file.Path
import javafx.concurrent.Task
import javafx.scene.control.Alert

internal class FileRenameTask(
    private val overwrite: Boolean,
    private val source: Path,
    private val target: Path,
    private val owner: FileExplorerDialog,
    private val targetName: String,
    private val onRenamed: (Path) -> Unit,
    private val sourceName: String
) : Task<Boolean>() {

    override fun call(): Boolean = renameFile()

    override fun succeeded() {
        // A false result means a conflict was found. The confirmed retry passes overwrite = true,
        // which skips that check, so the user cannot be prompted a second time.
        if (!value) {
            if (owner.rx.confirm(owner.findScene(), "replaceOnRename", Alert.AlertType.CONFIRMATION, targetName)) {
                FileExplorerDialog.dispatchRename(owner, source, target, overwrite = true, onRenamed)
            }
            return
        }
        onRenamed(target)
    }

    override fun failed() {
        ErrorReporter.reportError(
            owner.rx, owner.findScene(),
            owner.rx.getString("error.rename.text", sourceName, targetName), exception
        )
    }

    // Returns false without renaming when the target is taken and overwriting was not allowed.
    private fun renameFile(): Boolean {
        if (!overwrite && PathUtils.isExistingDifferentFile(source, target)) {
            return false
        }
        PathUtils.moveFile(source, target, overwrite)
        return true
    }

}
