package unnamed

import java.io.IOException
import java.nio.file.FileAlreadyExistsException
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.nio.file.attribute.PosixFilePermission.OWNER_READ
import java.nio.file.attribute.PosixFilePermission.OWNER_WRITE
import java.nio.file.attribute.PosixFilePermissions
import kotlin.io.path.copyTo
import kotlin.io.path.deleteIfExists
import kotlin.io.path.exists
import kotlin.io.path.getPosixFilePermissions
import kotlin.io.path.moveTo
import kotlin.io.path.setPosixFilePermissions
import kotlin.io.path.writeText

internal object AtomicFileWriter {
    /** The `.bak` path next to the file. */
    fun backupPath(file: Path) = file.resolveSibling(file.fileName.toString() + ".bak")

    /** Copies the file to its `.bak` path, unless a backup already exists. */
    fun createBackup(file: Path) {
        val backup = backupPath(file)
        // An existing backup is never overwritten, so it keeps the oldest copy; a backup made
        // concurrently is tolerated.
        if (!backup.exists()) try {
            file.copyTo(backup, StandardCopyOption.COPY_ATTRIBUTES)
        } catch (_: FileAlreadyExistsException) {}
    }

    /**
     * Written to a sibling temporary file and moved on top afterwards.
     *
     * Kotlin's `writeText` truncates before writing, which would risk losing the config if
     * interrupted. Staying on the same file system keeps the move atomic.
     */
    fun writeAtomically(file: Path, text: String) {
        val posixSupported = "posix" in file.fileSystem.supportedFileAttributeViews()
        // Permissions are read before writing so the replaced file keeps them; a new file gets the
        // owner-only ones of the temp file.
        val permissions = if (posixSupported && file.exists()) file.getPosixFilePermissions() else null

        // The temp file is in the same directory so the move stays on one file system; owner-only
        // access keeps its contents private while written.
        val temp = file.parent.let { dir ->
            if (posixSupported) Files.createTempFile(
                dir,
                ".${file.fileName}.",
                ".tmp",
                PosixFilePermissions.asFileAttribute(ownerOnlyPermissions),
            ) else Files.createTempFile(dir, ".${file.fileName}.", ".tmp")
        }

        try {
            temp.writeText(text)
            // Keeps the original file's permissions.
            permissions?.let(temp::setPosixFilePermissions)
            // Replacing in one atomic move means readers see either the old or the new text, never
            // a partial file.
            temp.moveTo(file, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING)
        } catch (e: IOException) {
            // On failure the temp file is removed and the original stays untouched.
            temp.deleteIfExists()
            throw e
        }
    }

    /** Permissions of the temporary file where the file system is POSIX. */
    private val ownerOnlyPermissions = setOf(OWNER_READ, OWNER_WRITE)
}
