/*
 * Resolves the file an export is written to from a source path relative to the chosen folder,
 * giving the result the extension of the requested format.
 */
package unnamed

import java.nio.file.Files
import java.nio.file.Path

internal object ExportPaths {
    fun resolveOutputPath(source: Path, selectedPath: Path, format: FileFormat): Path {
        var output = selectedPath.resolve(source)
        // A target that is an existing directory gets an index file inside it.
        if (Files.isDirectory(output)) return output.resolve("index." + format.extension)

        // A name with no dot yields an empty extension, so the format's extension is appended to
        // the full name.
        val extension = output.fileName.toString().substringAfterLast('.', "")
        if (matchesExtension(format, extension))
            return output
        // An extension that belongs to one of the three export formats is replaced, for example
        // when switching between formats. Any other extension stays and the new one is appended
        // after it.
        val insideTheWrongFormat = exportFormats.any { format -> matchesExtension(format, extension) }
        val fileName = if (insideTheWrongFormat) output.fileName.toString().substringBeforeLast('.') else output.fileName.toString()
        return output.resolveSibling("$fileName.${format.extension}")
    }

    private fun matchesExtension(format: FileFormat, extension: String) =
        format.extensions.any { it.removePrefix("*.").equals(extension, ignoreCase = true) }

    private val exportFormats = listOf(FileFormat.HTML, FileFormat.PDF, FileFormat.MD)
}
