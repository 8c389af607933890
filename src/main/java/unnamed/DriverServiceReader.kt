/*
 * Reads the jar's META-INF/services/java.sql.Driver entry as UTF-8 and returns one class name per
 * non-blank line. A jar without that entry yields an empty list.
 */
package unnamed

import java.nio.file.Path
import java.util.zip.ZipFile

object DriverServiceReader {

    fun readDriverClassNames(path: Path): List<String> {
        ZipFile(path.toFile()).use { zf ->
            val entry = zf.getEntry("META-INF/services/java.sql.Driver") ?: return emptyList()
            return zf.getInputStream(entry).use { input ->
                val text = input.readBytes().toString(Charsets.UTF_8)
                text.lineSequence()
                    .map { trimComment(it) }
                    .filter { isNonEmpty(it) }
                    .toList()
            }
        }
    }

    /**
     * The line "org.x.D # note" gives "org.x.D".
     */
    private fun trimComment(s: String) = s.substringBefore('#').trim()
    private fun isNonEmpty(s: String) = s.isNotEmpty()
}
