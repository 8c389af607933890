/*
 * Static helpers that test file names for an extension and map an extension to a file format.
 */
package unnamed

import java.io.File
import kotlin.jvm.JvmStatic

class FileExtensions private constructor() {

    companion object {
        /**
         * For example, "sql" gives "*.sql", and the lone "*" gives "*.*".
         */
        private fun extensionWildcard(suffix: String): String =
            if (suffix == "*") "*.*" else "*.$suffix"

        @JvmStatic
        fun hasExtension(file: File): Boolean {
            // A dot anywhere counts, so a leading dot as in ".env" also returns true.
            return file.name.contains('.')
        }

        // maps a dotted file name to the shared file format enum
        fun formatForExtension(fileName: String?): FileFormat {
            // Only the text after the last dot is used, in lower case, so "Report.XLSX" gives
            // Excel2007. A null name or a name with no dot gives null or "", and both fall through
            // to TXT.
            val extension = fileName?.substringAfterLast('.', "")?.lowercase()
            return when (extension) {
                "pdf" -> FileFormat.PDF
                "docx" -> FileFormat.WORD
                "md" -> FileFormat.MD
                "txt" -> FileFormat.TXT
                "csv" -> FileFormat.CSV
                "json" -> FileFormat.JSON
                "xml" -> FileFormat.XML
                "sql" -> FileFormat.SQL
                "xlsx" -> FileFormat.Excel2007
                "xls" -> FileFormat.Excel2003
                else -> FileFormat.TXT
            }
        }
    }
}
