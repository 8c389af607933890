/*
 * Builds a one-line status message for when the loader closes. For example, an imported file
 * data.CSV of kind Data gives "Loader closed: imported, csv, data".
 */
package unnamed

import java.io.File

class ImportSummary private constructor() {
    fun describeLoaderClose(imported: Boolean, isFolder: Boolean, file: File?, kind: DataKind): String {
        val status = if (imported) "imported" else "cancelled"
        val fileType = when {
            isFolder -> "folder"
            // A folder takes precedence over any file. A missing file or a file without an
            // extension is reported as "none".
            file == null -> "none"
            else -> {
                val ext = file.extension.lowercase()
                if (ext.isBlank()) "none" else ext
            }
        }
        val kindLabel = when (kind) {
            DataKind.ModelMeta -> "model"
            DataKind.Data -> "data"
            DataKind.NamingDictionary -> "dictionary"
        }
        return "Loader closed: $status, $fileType, $kindLabel"
    }

}
