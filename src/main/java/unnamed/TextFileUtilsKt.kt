/*
 * Helpers that pick a display text and list the regular files of a directory in a sorted order.
 */
package unnamed

import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.listDirectoryEntries
import kotlin.io.path.name

fun summarizeText(text: String?, filePath: String): String {
    if (!text.isNullOrBlank()) {
        return text.trim()
    }

    // Used only when text is blank: the first non-empty trimmed line of filePath is taken, so a
    // 100-character line becomes its first 79 characters, trailing spaces trimmed, plus an
    // ellipsis.
    val line = filePath
        .lineSequence()
        .map(String::trim)
        .firstOrNull(String::isNotEmpty)
        .orEmpty()

    return if (line.length <= 80) line else line.take(79).trimEnd() + "…"
}

fun listFiles(directory: Path): List<Path> {
    if (!Files.isDirectory(directory)) {
        return emptyList()
    }

    // Skips subdirectories and files named snapshot_*.png; a path that isn't a directory yields an
    // empty list.
    return directory.listDirectoryEntries()
        .filter { path ->
            Files.isRegularFile(path) && !(path.name.startsWith("snapshot_") && path.name.endsWith(".png"))
        }
        .sortedWith(PathNameComparator())
}

fun firstNonBlank(first: String?, second: String?, third: String?): String {
    return listOf(first, second, third).firstOrNull { !it.isNullOrBlank() }?.trim().orEmpty()
}
