/*
 * Clones a Git repository into a new folder and opens the model file it holds. apply checks the
 * URL and the target folder, then starts CloneTask in the background and keeps the dialog open. If
 * the task succeeds, it closes the dialog and opens the first model file found, or reports that
 * there is none. If it fails, the error goes into the status label and the dialog stays open, so
 * the user can correct the input and try again.
 */
package unnamed

import java.io.File
import java.nio.file.Files
import javafx.concurrent.Task
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.Button
import javafx.scene.control.Label
import javafx.scene.control.TextField
import javafx.scene.layout.GridPane
import javafx.scene.layout.HBox
import javafx.stage.Window
import kotlin.io.path.extension
import org.apache.logging.log4j.LogManager
import org.eclipse.jgit.api.Git
import org.eclipse.jgit.transport.URIish

/**
 * Clones a Git repository: the remote URL and the folder the clone goes into (a new folder named
 * after the repository, inside the chosen one). The user and password written in the URL answer
 * the remote's prompts. Once cloned, the first model file found in the clone opens in a project
 * window; a clone without one is only reported.
 */
class GitCloneDialog(owner: Window) : BaseDialog(owner) {

    private val urlField = TextField()
    /**
     * The folder field starts at the user's directory.
     */
    private val folderField = TextField(AppPaths.userDirectory().toString())
    private val statusLabel = Label()

    init {
        title = "Git Clone"
        urlField.promptText = "https://host/owner/repository.git"
        urlField.prefColumnCount = 40
        statusLabel.styleClass += "text-muted"
    }

    override fun createContentPane(): Node {
        val choose = Button("Choose...").apply { setOnAction { chooseFolder() } }
        return GridPane().setGaps()
            .setColumnWidths(-2, -1)
            .addCell(Label("Repository URL"), "0,0,r,c")
            .addCell(urlField, "1,0,f,c")
            .addCell(Label("Clone into"), "0,1,r,c")
            .addCell(HBox().spaceHBoxNarrow().alignHBox(Pos.CENTER_LEFT).addChildren(folderField, choose), "1,1,f,c")
            .addCell(statusLabel, "1,2,f,c")
    }

    override fun createButtons() {
        addOkButton().text = "Clone"
        addCancelButton()
    }

    private fun chooseFolder() {
        // The chooser starts in the typed folder only when that folder exists.
        val current = File(folderField.text.trim()).takeIf { it.isDirectory }
        FileDialogs.chooseDirectory(ownerScene(), "Clone into", current)?.let { folderField.text = it.absolutePath }
    }

    override fun apply(): CloseChoice {
        val url = urlField.text.trim()
        // URIish throws on text it cannot parse; runCatching turns that into null, which is
        // reported like an empty field.
        val uri = runCatching { URIish(url) }.getOrNull()
        if (url.isEmpty() || uri == null) {
            statusLabel.text = "Enter the URL of the repository."
            return CloseChoice.DO_NOT_CLOSE
        }
        val target = File(folderField.text.trim(), uri.humanishName)
        // An existing but empty folder is accepted as the target.
        if (target.exists() && (target.list()?.isNotEmpty() == true)) {
            statusLabel.text = "The folder $target exists and is not empty."
            return CloseChoice.DO_NOT_CLOSE
        }
        statusLabel.text = "Cloning..."
        rx.runTask(CloneTask(url, target))
        // The dialog stays open while cloning; CloneTask closes it on success.
        return CloseChoice.DO_NOT_CLOSE
    }

    /** Clones [url] into [target] and gives the first model file of the clone, if any. */
    private inner class CloneTask(private val url: String, private val target: File) : Task<File?>() {

        override fun call(): File? {
            updateMessage("Cloning $url...")
            val transport = TransportConfigurator().apply { configure(url) }
            val command = Git.cloneRepository().setURI(url).setDirectory(target)
            // The settings derived from the URL are applied to the clone command before it runs.
            transport.configure(command)
            // The returned Git handle is closed at once; only the files on disk are used
            // afterwards.
            command.call().use { }
            log.info { "Cloned $url into $target" }
            // Paths with a ".git" component are skipped. Sorting makes the choice repeatable: the
            // lexically first matching path wins. The walk stream is closed by use.
            return Files.walk(target.toPath()).use { paths ->
                paths.filter { path -> Files.isRegularFile(path) && path.extension == FileFormat.PROJECT.extension && path.none { it.toString() == ".git" } }
                    .sorted().findFirst().orElse(null)?.toFile()
            }
        }

        override fun succeeded() {
            val model = value
            closeWithResult(javafx.scene.control.ButtonType.OK)
            if (model != null) {
                rx.runTask(DialogHost(ownerScene(), model))
            } else {
                rx.showMessage(ownerScene(), "The repository was cloned into $target; it holds no model file.")
            }
        }

        override fun failed() {
            log.error(exception)
            // Falls back to a description of the exception when it has no message.
            statusLabel.text = exception.localizedMessage ?: ClassNames.describe(exception)
        }
    }

    private companion object {
        private val log = ServiceLogger(LogManager.getLogger(classNameOf(GitCloneDialog::class.java)))
    }
}
