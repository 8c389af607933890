/*
 * Asks the user for a target file as soon as it is built; if one is chosen, the exporter gets a
 * ResultWriter for it and onFileSaved runs later on the JavaFX thread. A cancelled dialog does
 * nothing, and an IOException is logged and shown to the user. The workspace must be a Scene, or
 * the cast throws.
 */
package unnamed

import java.io.IOException

import javafx.scene.Scene

import org.apache.logging.log4j.LogManager

abstract class FileSaveTask(
    workspace: Workspace,
    exporter: FileRowExporter,
    format: ExportFormat
) {

    private val errorReporter = Localizer2(FileSaveTask::class, this)

    init {
        FileDialogs.chooseFile(workspace as Scene, "Save result to file", FileOperation.save, arrayOf(format.kind))?.let { file ->
            try {
                // Creating the writer can throw IOException, in which case onFileSaved is never
                // scheduled.
                exporter.setWriter(ResultWriter(format, file))
                // Run once this constructor has ended, so the subclass's own fields (its result pane) are set.
                javafx.application.Platform.runLater { onFileSaved() }
            } catch (e: IOException) {
                log.error(e)
                errorReporter.showError(workspace, e)
            }
        }
    }

    abstract fun onFileSaved()

    companion object {
        private val log = ServiceLogger(LogManager.getLogger(classNameOf(this::class.java)))
    }
}
