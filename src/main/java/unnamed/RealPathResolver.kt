/*
 * Resolves a path to its real location, or else to a normalized absolute path.
 */
package unnamed

import java.io.IOException
import java.nio.file.Path

fun toRealOrAbsolutePath(path: Path): Path {
    // toRealPath follows symbolic links and throws IOException when the file does not exist; the
    // fallback then only makes the path absolute and removes "." and ".." parts.
    return try {
        path.toRealPath()
    } catch (e: IOException) {
        path.toAbsolutePath().normalize()
    }
}
