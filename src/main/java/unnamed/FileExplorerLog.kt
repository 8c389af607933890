package unnamed

/**
 * Usage events for the file explorer, one log line per user action. Only a file's type is logged,
 * never its path or name.
 */
object FileExplorerLog {
    private val logger = ServiceLogger<FileExplorerLog>()

    /**
     * The file types that are logged as themselves; every other type is logged as `other`.
     */
    private val sharedFolderExtensions: Set<String> =
        setOf("pdf", "docx", "xlsx", "xls", "md", "txt", "sql", "csv", "json", "xml")


    /**
     * These message builders are only called inside the lazy logger lambdas, so no text is built
     * when info logging is off.
     */
    private fun messageOpened(teamFolder: Boolean): String = describeOpened(teamFolder)

    private fun messageConverted(fileName: String, size: Long, durationMs: Long): String =
        describeConverted(normalizedExtension(fileName), size, durationMs)

    private fun messageSharedWithAi(fileName: String, chars: Int, capped: Boolean): String =
        describeSharedWithAi(normalizedExtension(fileName), chars, capped)

    private fun messageVersionSaved(fileCount: Int): String = describeVersionSaved(fileCount)

    /**
     * Internal so the exact message text can be checked without a logger.
     */
    internal fun describeOpened(teamFolder: Boolean): String =
        "File explorer opened: ${if (teamFolder) "team folder" else "plain folder"}"

    /** [extension] is expected to be a result of [normalizedExtension]. */
    internal fun describeConverted(extension: String, size: Long, durationMs: Long): String =
        "File explorer converted: $extension, $size bytes, $durationMs ms"

    /** [extension] is expected to be a result of [normalizedExtension]. */
    internal fun describeSharedWithAi(extension: String, chars: Int, capped: Boolean): String =
        "File explorer shared with AI: $extension, $chars chars, ${if (capped) "capped" else "whole"}"

    internal fun describeVersionSaved(fileCount: Int): String =
        "File explorer saved a version: $fileCount files"

    /**
     * Returns the lower-case extension of [fileName] when it is one of the known types, otherwise `other`.
     */
    fun normalizedExtension(fileName: String): String {
        // Only the part after the last dot counts: "Notes.v2.MD" gives "md"; "README" gives "" and
        // so "other".
        val extension = fileName.substringAfterLast('.', "").lowercase()
        // Any type outside the set logs as "other", so file names never leak into the log.
        return if (extension in sharedFolderExtensions) extension else "other"
    }

    fun logOpened(teamFolder: Boolean) {
        logger.info { messageOpened(teamFolder) }
    }

    fun logConverted(fileName: String, size: Long, durationMs: Long) {
        logger.info { messageConverted(fileName, size, durationMs) }
    }

    fun logSharedWithAi(fileName: String, chars: Int, capped: Boolean) {
        logger.info { messageSharedWithAi(fileName, chars, capped) }
    }

    fun logVersionSaved(fileCount: Int) {
        logger.info { messageVersionSaved(fileCount) }
    }
}
