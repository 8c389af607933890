/*
 * Converts a document to Markdown on a background thread and writes it to target as UTF-8. On
 * success it shows a notice, reloads the dialog and, if shareAfter is set, shares the written
 * file. A null result means nothing was written. When overwrite was off, succeeded() then asks the
 * dialog to confirm replacing the target and passes shareAfter along.
 */
package unnamed

import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.nio.file.Path
import java.time.LocalDate
import java.util.concurrent.TimeUnit
import javafx.concurrent.Task

internal class MarkdownConvertTask(
    private val owner: FileExplorerDialog,
    private val fileName: String,
    private val source: Path,
    private val withImages: Boolean,
    private val overwrite: Boolean,
    private val target: Path,
    private val date: LocalDate,
    private val shareAfter: Boolean
) : Task<PathEntry?>() {

    override fun call(): PathEntry? = convertAndWrite()

    override fun succeeded() {
        val written = value
        // When overwrite is on, a null value shows nothing and dispatches nothing.
        if (written == null) {
            if (!overwrite) {
                FileExplorerDialog.dispatchConfirmReplace(owner, source, target, shareAfter)
            }
            return
        }
        val targetName = written.path.fileName.toString()
        owner.rx.showNotice(owner.findScene(), owner.rx.getString("markdownWritten.content.text", fileName, targetName))
        // The path to select is stored before the reload is dispatched.
        FileExplorerDialog.setPendingSelectPath(owner, written.path)
        FileExplorerDialog.dispatchReload(owner, false)
        if (shareAfter) {
            FileExplorerDialog.dispatchAttachToAi(owner, targetName, fileName, written.name, "markdown")
        }
    }

    override fun failed() {
        FileExplorerDialog.dispatchReportFailure(owner, owner.rx.getString("error.convert.text", fileName), exception)
    }

    // A null result means nothing was written: either the target needs confirmation or the task was cancelled.
    private fun convertAndWrite(): PathEntry? {
        updateMessage(owner.rx.getString("converting.text", fileName))
        val converter = ConverterFactory.createConverter(source, withImages)
        // This check runs before the size is read or any conversion happens, so a conflict costs
        // only the converter creation.
        if (!overwrite && FileExplorerDialog.dispatchIsEditable(owner, target)) {
            return null
        }
        val sourceBytes = Files.size(source)
        val start = System.nanoTime()
        val body = FileExplorerDialog.dispatchReadDocument(owner, converter, source)
        val markdown = ConvertedHeaderWriter.formatConvertedContent(fileName, date, body)
        // The elapsed time covers reading and header formatting, but not the file write below.
        val elapsedMillis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start)
        // A cancel that arrives during conversion skips both the log entry and the write.
        if (isCancelled) {
            return null
        }
        FileExplorerLog.logConverted(fileName, sourceBytes, elapsedMillis)
        Files.writeString(target, markdown, StandardCharsets.UTF_8)
        return PathEntry(target, markdown)
    }

}
