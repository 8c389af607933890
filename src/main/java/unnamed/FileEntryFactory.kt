package unnamed

import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.attribute.BasicFileAttributes
import java.nio.file.attribute.DosFileAttributes
import java.nio.file.attribute.PosixFileAttributes
import java.nio.file.attribute.PosixFilePermission

/**
 *  Builds the [FileEntry2] of a single path.
 */
internal class FileEntryFactory {
    
    fun read (path: Path): FileEntry2 {
        val views = path.fileSystem.supportedFileAttributeViews()
        return when {
            // the dos view reports the hidden and read-only flags itself.
            // (Linux offers a dos view too, kept in extended attributes that mark no dot file hidden: posix wins there.)
            "dos" in views && "posix" !in views -> {
                val attributes = Files.readAttributes(path, DosFileAttributes::class.java)
                buildEntry(path, attributes, hidden = attributes.isHidden, readOnly = attributes.isReadOnly)
            }
            // the posix view: the dot speaks for hiddenness, a missing owner write bit for read-only.
            "posix" in views -> {
                val attributes = Files.readAttributes(path, PosixFileAttributes::class.java)
                buildEntry(path, attributes,
                    hidden = fileNameOf(path).startsWith("."),
                    readOnly = PosixFilePermission.OWNER_WRITE !in attributes.permissions(),
                )
            }
            
            // neither view: only the basic attributes are read.
            else -> {
                val attributes = Files.readAttributes(path, BasicFileAttributes::class.java)
                // Without dos or posix attributes there is no permission to read, so read-only is
                // never reported here.
                buildEntry(path, attributes, hidden = fileNameOf(path).startsWith("."), readOnly = false)
            }
        }
    }
    
    /**
     *  The placeholder entry for a [path] that no longer exists.
     */
    fun missingEntry (path: Path): FileEntry2 =
        FileEntry2(path, "", directory = false, size = 0, lastModified = FileEntry2.epoch, hidden = false, readOnly = false, missing = true)
    
    private fun buildEntry (path: Path, attributes: BasicFileAttributes, hidden: Boolean, readOnly: Boolean): FileEntry2 = FileEntry2(
        path = path,
        name = fileNameOf(path),
        directory = attributes.isDirectory,
        // folders report a platform-dependent byte count, so they get 0.
        size = if (attributes.isDirectory) 0 else attributes.size(),
        lastModified = attributes.lastModifiedTime(),
        hidden = hidden,
        readOnly = readOnly,
    )
    
    /** The visible name — paths without a file name (roots) answer with the whole path. */
    private fun fileNameOf (path: Path): String = path.fileName?.toString() ?: path.toString()
    
}
