package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.window.ChooserFilter
import com.alravia.dbschema.ai.mcp.puppet.screen.window.ChooserKind
import java.io.File
import javafx.scene.Scene
import javafx.stage.DirectoryChooser
import javafx.stage.FileChooser
import org.apache.logging.log4j.LogManager

/**
 * Shows a JavaFX [FileChooser] or [DirectoryChooser] attached to the
 * window of [scene].
 */
object FileDialogs {

    private val log = ServiceLogger(LogManager.getLogger(classNameOf(FileDialogs::class.java)))

    private fun createFileChooser(
        title: String, formats: Array<FileFormat>, initialDirectory: File?, initialFileName: String?
    ): FileChooser {
        val dialog = FileChooser()
        dialog.title = title
        // A value that is not an existing directory is dropped to null so the dialog opens at its
        // platform default instead.
        dialog.initialDirectory = initialDirectory?.takeIf { it.isDirectory }
        dialog.initialFileName = initialFileName
        dialog.extensionFilters.addAll(formats.map { FileChooser.ExtensionFilter(it.description, it.extensions) })
        // Preselects the first filter, which is also the format whose extension a save result
        // receives.
        dialog.selectedExtensionFilter = dialog.extensionFilters.firstOrNull()
        return dialog
    }

    private fun rememberWorkDir(file: File?) {
        // A null file or a path with no parent leaves the stored directory unchanged, so
        // cancelling keeps the last working directory.
        val directoryPath = file?.parent ?: return
        // Failure to persist the setting is logged and never stops the dialog result from being
        // returned.
        runCatching { PreferenceStore2.setString("FILECHOOSER:workdir", directoryPath) }.onFailure { log.error(it) }
    }

    /**
     * Shows a file chooser dialog. Uses the session host when it answers
     * the request; otherwise shows a local JavaFX [FileChooser].
     *
     * Returns the chosen file or `null` on cancel.
     */
    fun chooseFile(
        scene: Scene,
        title: String = "Choose File",
        operation: FileOperation = FileOperation.open,
        formats: Array<FileFormat>,
        initialDirectory: File? = File(PreferenceStore2.getStringOrDefault("FILECHOOSER:workdir", AppPaths.userDirectory().toString())),
        initialFileName: String? = null,
    ): File? {
        val host = PuppetServices.sessionHost
        val kind = when (operation) {
            FileOperation.open -> ChooserKind.OPEN
            FileOperation.save -> ChooserKind.SAVE
        }
        val request = createRequest(scene, kind, title, formats, initialDirectory, initialFileName)
        val chooserOutcome = host.openChooser(request)
        // A null outcome means the host did not handle the request, while Cancelled means it did
        // and the user cancelled; only null falls back to a local dialog.
        val selection: File? = if (chooserOutcome != null) {
            toFile(chooserOutcome)
        } else {
            // The host gave no outcome. Fall back to a local chooser.
            val fileChooser = createFileChooser(title, formats, initialDirectory, initialFileName)
            when (operation) {
                FileOperation.open -> fileChooser.showOpenDialog(scene.window)
                FileOperation.save -> fileChooser.showSaveDialog(scene.window)
            }
        }
        val result = when (operation) {
            FileOperation.open -> selection
            // Only save results get an extension forced on them; open results must name an
            // existing file and are returned as chosen.
            FileOperation.save -> withExtension(selection, formats.firstOrNull())
        }
        rememberWorkDir(result)
        return result
    }

    /**
     * Shows a multi-file chooser dialog. Uses the session host when it
     * answers the request; otherwise shows a local JavaFX [FileChooser].
     *
     * Returns the chosen files or an empty list if canceled.
     */
    fun chooseFiles(
        scene: Scene,
        title: String = "Choose Files",
        formats: Array<FileFormat>,
        initialDirectory: File? = File(PreferenceStore2.getStringOrDefault("FILECHOOSER:workdir", AppPaths.userDirectory().toString())),
        initialFileName: String? = null,
    ): List<File> {
        val host = PuppetServices.sessionHost
        val request = createRequest(scene, ChooserKind.OPEN_MULTIPLE, title, formats, initialDirectory, initialFileName)
        val chooserOutcome = host.openChooser(request)
        val selection: List<File> = if (chooserOutcome != null) {
            toFiles(chooserOutcome)
        } else {
            val fileChooser = createFileChooser(title, formats, initialDirectory, initialFileName)
            // FileChooser returns null on cancel; it is mapped to an empty list so callers never
            // see null.
            fileChooser.showOpenMultipleDialog(scene.window) ?: emptyList()
        }
        // The directory of the first chosen file is stored; nothing is stored when the list is
        // empty.
        rememberWorkDir(selection.firstOrNull())
        return selection
    }

    /**
     * Shows a directory chooser dialog. Uses the session host when it
     * answers the request; otherwise shows a local JavaFX [DirectoryChooser].
     *
     * Returns the chosen directory or `null` if canceled.
     */
    fun chooseDirectory(scene: Scene, title: String = "Choose Directory", initialDirectory: File? = null): File? {
        val host = PuppetServices.sessionHost
        val request = createRequest(scene, ChooserKind.DIRECTORY, title, emptyArray(), initialDirectory, null)
        val chooserOutcome = host.openChooser(request)
        if (chooserOutcome != null) return toFile(chooserOutcome)
        val dirChooser = DirectoryChooser()
        dirChooser.title = title
        dirChooser.initialDirectory = initialDirectory?.takeIf { it.isDirectory }
        return dirChooser.showDialog(scene.window)
    }

    private fun createRequest(
        scene: Scene,
        kind: ChooserKind,
        title: String,
        formats: Array<FileFormat>,
        initialDirectory: File?,
        initialFileName: String?,
    ): ChooserRequest {
        val filters = formats.map { fmt -> ChooserFilter(fmt.description, fmt.extensions) }
        // A scene that is not attached to a window sends no parent window id.
        val parentWindowId = scene.window?.let { PuppetServices.windowTracker.windowId(it) }
        return ChooserRequest(
            kind = kind,
            title = title,
            initialDirectory = initialDirectory,
            initialFileName = initialFileName,
            filters = filters,
            owner = parentWindowId,
        )
    }

    private fun toFile(outcome: ChooserOutcome): File? = when (outcome) {
        is ChooserOutcome.Paths -> outcome.files.first()
        ChooserOutcome.Cancelled -> null
    }

    private fun toFiles(outcome: ChooserOutcome): List<File> = when (outcome) {
        is ChooserOutcome.Paths -> outcome.files
        ChooserOutcome.Cancelled -> emptyList()
    }

    private fun withExtension(file: File?, format: FileFormat?): File? {
        // Returns the file unchanged when there is nothing to check against, or when
        // FileExtensions.hasExtension already matches it; only a name the check rejects gets a suffix
        // appended.
        if (file == null || format == null || FileExtensions.hasExtension(file))
            return file
        val extension = format.extension
        // A wildcard extension would turn "report" into "report.*", so files whose first format is
        // a wildcard are returned unchanged.
        if ("*" == extension)
            return file
        // Appends the extension of the first format only, so "out" with a first format extension
        // of "csv" becomes "out.csv" in the same directory.
        return File(file.absolutePath + "." + extension)
    }
}
