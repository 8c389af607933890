/*
 * Maps between format names, file extensions and MIME types, and renders attachment text as a
 * fenced block or a one-line label. resolveMimeType tries the format first, then the file
 * extension, and falls back to text/plain. resolveFormat works the other way: MIME type to format,
 * else the lowercase extension, else an empty string. attachmentBlock uses resolveFormat for the
 * fence's language tag. It strips backticks from the title so the title cannot end its inline code
 * span.
 */
@file:JvmName("MimeTypes")

package unnamed

private val backtickRuns = Regex("`+")

private val formatToMime = mapOf(
    "sql" to "application/sql",
    "json" to "application/json",
    "xml" to "application/xml",
    "markdown" to "text/markdown",
    "groovy" to "text/x-groovy",
)

/**
 * Every format key also works as an extension; the extra entries add aliases such as md and yml.
 */
private val extensionToMime: Map<String, String> = formatToMime + mapOf(
    "md" to "text/markdown",
    "csv" to "text/csv",
    "txt" to "text/plain",
    "yaml" to "application/yaml",
    "yml" to "application/yaml",
)

private val mimeToFormat = mapOf(
    "application/sql" to "sql",
    "application/x-sql" to "sql",
    "application/json" to "json",
    "application/xml" to "xml",
    "text/xml" to "xml",
    "text/markdown" to "markdown",
    "text/x-groovy" to "groovy",
    "text/csv" to "csv",
    "application/yaml" to "yaml",
    "application/x-yaml" to "yaml",
)

fun resolveMimeType(format: String?, fileName: String?): String {
    if (format != null) {
        formatToMime[format.lowercase()]?.let { return it }
    }
    // A missing or unknown extension both give text/plain. For example, "Notes.YML" lowercases to
    // yml and maps to application/yaml.
    return FileMimeTypes.extractExtension(fileName)?.lowercase()?.let { extensionToMime[it] ?: "text/plain" } ?: "text/plain"
}

fun resolveFormat(mimeType: String, fileName: String?): String =
    mimeToFormat[MediaKinds.baseMimeType(mimeType)] ?: FileMimeTypes.extractExtension(fileName)?.lowercase() ?: ""

fun attachmentBlock(title: String?, mimeType: String, content: String): String {
    // Content containing a run of three backticks gets a four-backtick fence, so that run cannot
    // close the block early.
    val fence = "`".repeat(fenceLength(content))
    val heading = if (title == null) "Attachment:" else "Attachment - `${title.stripBackticks()}`:"
    return buildString {
        append(heading)
        append('\n')
        append(fence)
        append(resolveFormat(mimeType, title))
        append('\n')
        append(content)
        append('\n')
        append(fence)
        append('\n')
        append('\n')
    }
}

fun attachmentLabel(title: String?, kind: String, detail: String): String =
    if (title == null) "Attachment ($kind): $detail" else "Attachment - `${title.stripBackticks()}` ($kind): $detail"

private fun String.stripBackticks(): String = replace("`", "")

// The fence is one backtick longer than the longest run in the content, and at least three long
private fun fenceLength(content: String): Int =
    maxOf(3, (backtickRuns.findAll(content).maxOfOrNull { it.value.length } ?: 0) + 1)
