/*
 * Reads the start of a document on a background thread and hands its text and character count to
 * the owner dialog for attaching. If the read fails, the failure is reported through the dialog
 * instead.
 */
package unnamed

import java.nio.file.Path
import javafx.concurrent.Task

internal class DocumentReadTask(
    private val owner: FileExplorerDialog,
    private val fileName: String,
    private val file: Path
) : Task<ReadResult>() {

    override fun call(): ReadResult = readDocument()

    override fun succeeded() {
        val text = value.text
        val charCount = value.charCount
        FileExplorerDialog.dispatchAttachToAi(owner, fileName, fileName, text, FileUtils2.formatNameFor(fileName), charCount)
    }

    override fun failed() {
        FileExplorerDialog.dispatchReportFailure(owner, owner.rx.getString("error.share.text", fileName), exception)
    }

    private fun readDocument(): ReadResult {
        updateMessage(owner.rx.getString("reading.text", fileName))
        val read = FileUtils2.readPrefix(file)
        // A blank read fails the task, so failed() reports it rather than attaching empty text.
        if (read.text.isBlank()) {
            throw PluginException(owner.rx.getString("emptyDocument.text"))
        }
        return read
    }

}
