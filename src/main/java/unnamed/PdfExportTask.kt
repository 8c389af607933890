package unnamed

import java.io.File

import javafx.concurrent.Task

/**
 * Background task that exports to a PDF file and shows an error dialog when the export fails.
 */
internal class PdfExportTask(
    private val exporter: DiffPdfExporter,
    private val file: File,
    private val owner: EditorDocument,
) : Task<Unit>() {

    override fun call() {
        exporter.exportTo(file)
    }

    override fun failed() {
        owner.dialogs().showError(owner.scene, "Error exporting PDF to '$file'", exception)
    }
}
