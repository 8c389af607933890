/*
 * Converts a document to Markdown on a background thread without writing a file. The resulting
 * text goes to the owner dialog for attaching under the given title, and failures are reported
 * through the dialog.
 */
package unnamed

import java.nio.file.Files
import java.nio.file.Path
import java.time.LocalDate
import java.util.concurrent.TimeUnit
import javafx.concurrent.Task

internal class MarkdownShareTask(
    private val owner: FileExplorerDialog,
    private val fileName: String,
    private val file: Path,
    private val withImages: Boolean,
    private val date: LocalDate,
    private val title: String
) : Task<String>() {

    override fun call(): String = buildMarkdown()

    override fun succeeded() {
        FileExplorerDialog.dispatchAttachToAi(owner, title, fileName, value, "markdown")
    }

    override fun failed() {
        FileExplorerDialog.dispatchReportFailure(owner, owner.rx.getString("error.share.text", fileName), exception)
    }

    private fun buildMarkdown(): String {
        updateMessage(owner.rx.getString("converting.text", fileName))
        val converter = ConverterFactory.createConverter(file, withImages)
        // The size is read before converting, so the log records the source bytes alongside the
        // time spent reading and formatting.
        val sourceBytes = Files.size(file)
        val start = System.nanoTime()
        // There is no cancel check between this read and returning the text.
        val body = FileExplorerDialog.dispatchReadDocument(owner, converter, file)
        val markdown = ConvertedHeaderWriter.formatConvertedContent(fileName, date, body)
        FileExplorerLog.logConverted(fileName, sourceBytes, TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start))
        return markdown
    }

}
