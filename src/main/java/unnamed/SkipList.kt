package unnamed

import java.nio.file.Files
import java.nio.file.Path

/**
 * The files Git skips in a working tree, as the file view marks them (ignored, shown as skipped):
 * the lines of the tree's root ignore file [file] that name one path from the root ("/dir/file").
 */
class SkipList(private val file: Path) {

    /** Adds [path] as a line of the ignore file, unless it has one already. */
    fun add(path: RepoPath) {
        val lines = read()
        val line = lineOf(path)
        if (line !in lines) Files.write(file, lines + line)
    }

    /** Removes the line of [path]; other lines stay as they are. */
    fun remove(path: RepoPath) {
        val lines = read()
        val line = lineOf(path)
        if (line in lines) Files.write(file, lines.filter { it != line })
    }

    private fun lineOf(path: RepoPath): String = "/" + path.value

    private fun read(): List<String> = if (Files.exists(file)) Files.readAllLines(file) else emptyList()
}
