/*
 * Keeps the license state as plain text in a single file, returning null while the file is absent.
 * A save writes a temporary sibling and then moves it over the target.
 */
package unnamed

import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption

import kotlin.io.path.readText
import kotlin.io.path.writeText

internal class FileLicenseStateStore(
    private val path: Path,
) : TokenStore {
    override fun getToken(): String? =
        if (Files.exists(path)) {
            path.readText()
        } else {
            null
        }

    override fun setToken(token: String) {
        // Written to a sibling first, then moved over the target in one step.
        val tmpPath = path.resolveSibling("${path.fileName}.tmp")
        try {
            tmpPath.writeText(token)
            // ATOMIC_MOVE means a reader sees either the old file or the whole new one. A file
            // system that cannot move atomically throws an IOException here.
            Files.move(
                tmpPath,
                path,
                StandardCopyOption.REPLACE_EXISTING,
                StandardCopyOption.ATOMIC_MOVE,
            )
            return
        } catch (e: IOException) {
            // Only an IOException is wrapped into LicenseStateException, the type that
            // CopyBackedLicenseStateStore catches when it writes a restored copy back.
            throw LicenseStateException("failed to save license state: the file '$path' could not be written", e)
        }
    }
}
