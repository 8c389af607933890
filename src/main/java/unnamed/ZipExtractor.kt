package unnamed

import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.util.zip.ZipInputStream

/** Unpacks the driver archives that are downloaded into a driver folder. */
object ZipExtractor {

    /**
     * Extracts every entry of [archive] under [directory] and then deletes the archive. An entry
     * whose path leads out of [directory] is refused.
     */
    fun extract(archive: Path, directory: Path) {
        val root = directory.toAbsolutePath().normalize()
        ZipInputStream(Files.newInputStream(archive)).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                val target = root.resolve(entry.name).normalize()
                if (!target.startsWith(root)) throw IOException("The archive entry [${entry.name}] lies outside [$root]")
                if (entry.isDirectory) {
                    Files.createDirectories(target)
                } else {
                    Files.createDirectories(target.parent)
                    Files.copy(zip, target, StandardCopyOption.REPLACE_EXISTING)
                }
                entry = zip.nextEntry
            }
        }
        delete(archive)
    }

    /** Deletes [file] if it exists. */
    fun delete(file: Path) {
        Files.deleteIfExists(file)
    }
}
