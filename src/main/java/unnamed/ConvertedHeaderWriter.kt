/*
 * Prefixes converted text with a one-line HTML comment that names the source file and date, and
 * later recognises such files by matching that first line. formatConvertedContent turns CRLF and
 * CR into LF and strips trailing newlines before adding the header, so the output ends in exactly
 * one newline, even for empty content. readSourceName reads only the first UTF-8 line and yields
 * null on an I/O failure or a mismatch.
 */
package unnamed

import java.io.IOException
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.nio.file.Path
import java.time.LocalDate
import kotlin.text.Regex

object ConvertedHeaderWriter {

    fun makeHeaderComment(originalFileName: String, date: LocalDate): String =
        "<!-- Converted from $originalFileName by DbSchema on $date -->"

    fun formatConvertedContent(originalFileName: String, date: LocalDate, content: String): String {
        val normalizedContent = content
            .replace("\r\n", "\n")
            .replace("\r", "\n")
            .trimEnd('\n')

        if (normalizedContent.isEmpty()) {
            return makeHeaderComment(originalFileName, date) + "\n"
        }

        return makeHeaderComment(originalFileName, date) + "\n" + normalizedContent + "\n"
    }

    fun toMarkdownPath(sourcePath: Path): Path {
        val sourceFileName = sourcePath.fileName.toString()
        // For ".profile" the base is empty, so ifEmpty keeps the full name and the result is
        // ".profile.md"; "a.b.sql" gives "a.b.md".
        val baseName = sourceFileName.substringBeforeLast('.', sourceFileName)
            .ifEmpty { sourceFileName }
        return sourcePath.resolveSibling("$baseName.md")
    }

    fun isConvertedFile(path: Path): Boolean = readSourceName(path) != null

    fun readSourceName(path: Path): String? {
        val firstLine = readFirstLine(path) ?: return null
        return convertedLinePattern.matchEntire(firstLine)?.groupValues?.get(1)
    }

    private val convertedLinePattern =
        Regex("""\Q<!-- Converted from \E(.+)\Q by DbSchema on \E\d{4}-\d{2}-\d{2}\Q -->\E""")

    private fun readFirstLine(path: Path): String? = try {
        Files.newBufferedReader(path, StandardCharsets.UTF_8).use { it.readLine() }
    } catch (e: IOException) {
        null
    }
}
