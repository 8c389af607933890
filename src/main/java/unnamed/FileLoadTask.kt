/*
 * A file-reading task that feeds the export dialog. On success it copies any detected separator
 * and charset, passes the columns and rows, then refreshes the preview. On failure it adds an
 * ErrorGroup row to the result table.
 */
package unnamed

import com.alravia.dbschema.loader.engine.AbstractLoader
import java.io.File

class FileLoadTask(val owner: DatabaseExportDialog, file: File, comment: String, loader: AbstractLoader) : FileReadTask(file, comment, loader) {
    override fun succeeded() {
        super.succeeded()
        if (detectedSeparator() != null) {
            owner.separatorCombo().value = detectedSeparator()
        }
        if (detectedCharset() != null) {
            owner.charsetCombo().value = detectedCharset()
        }
        owner.applyColumns(columns())
        owner.applyRows(rows())
        owner.refreshPreview()
    }

    override fun failed() {
        super.failed()
        owner.resultTable().items.add(ErrorGroup(exception))
    }
}
