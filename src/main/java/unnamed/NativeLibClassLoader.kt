/*
 * Resolves native libraries only from root, by the platform file name, such as libfoo.so on Linux
 * for "foo". A missing file gives null.
 */
package unnamed

import java.net.URL
import java.net.URLClassLoader
import java.nio.file.Files
import java.nio.file.Path

open class NativeLibClassLoader(
    urls: Array<URL>,
    parent: java.lang.ClassLoader,
    val root: Path
) : URLClassLoader(urls, parent) {
    override fun findLibrary(name: String): String? {
        val p = root.resolve(System.mapLibraryName(name))
        return if (Files.isRegularFile(p)) p.toAbsolutePath().toString() else null
    }
}
