package unnamed

import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.nio.file.Path
import java.util.Locale

/**
 * Format names for files, and reading and truncating of their text.
 */
internal object FileUtils2 {
    private val formatNames = mapOf(
        FileFormat.MD to "markdown",
        FileFormat.TXT to "text",
        FileFormat.SQL to "sql",
        FileFormat.CSV to "csv",
        FileFormat.JSON to "json",
        FileFormat.XML to "xml",
    )

    /** Localized messages for this class. */
    private val log = PropertyBundle(FileUtils2::class)

    /**
     * Returns [text] cut after its last complete line within [maxChars], with a short note
     * saying that the rest was left out.
     */
    fun truncateText(text: String, label: String, maxChars: Int = 200000, totalChars: Long = text.length.toLong()): String {
        if (text.length <= maxChars) return text
        // Here text is longer than maxChars, so this keeps exactly maxChars characters.
        val kept = text.substring(0, minOf(maxChars, text.length))
        val endOfLine = kept.lastIndexOf('\n')
        // When the kept part has no newline, the cut falls in the middle of a line.
        val truncated = if (endOfLine >= 0) kept.substring(0, endOfLine + 1) else kept
        // The note comes before the text, and totalChars may be larger than text.length when text
        // is itself a prefix from readPrefix.
        return log.getString("leftOut.text", formatCount(truncated.length.toLong()), formatCount(totalChars), label) + "\n" + truncated
    }

    /**
     * Reads up to [maxChars] leading characters of [path] as UTF-8 plus the
     * file's total character count; the whole file is never held in memory.
     */
    fun readPrefix(path: Path, maxChars: Int = 200000): ReadResult {
        // If the buffer fills completely, the file is longer than maxChars, and only then is the
        // rest counted.
        val buffer = CharArray(maxChars + 1) // one extra character reserved for the truncation check
        var filled = 0
        var total = 0L
        Files.newBufferedReader(path, StandardCharsets.UTF_8).use { reader ->
            while (filled < buffer.size) {
                val read = reader.read(buffer, filled, buffer.size - filled)
                // An early end of file means the whole file fits, so the count equals the
                // characters read.
                if (read < 0) return ReadResult(String(buffer, 0, filled), filled.toLong())
                filled += read
            }
            total = filled.toLong()
            val chunk = CharArray(8192)
            var read: Int
            // The rest is read in chunks only to count it; those characters are discarded.
            while (reader.read(chunk).also { read = it } >= 0) total += read
        }
        return ReadResult(String(buffer, 0, filled), total)
    }
    fun formatNameFor(name: String): String? {
        val format = FileExtensions.formatForExtension(name)
        // Only an explicit .txt extension counts as text.
        if (format == FileFormat.TXT && !name.endsWith(".txt", ignoreCase = true)) return null
        return formatNames[format]
    }

    private fun formatCount(count: Long) = String.format(Locale.ROOT, "%,d", count)
}
