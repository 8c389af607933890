package unnamed

import java.nio.file.Path
import java.nio.file.attribute.FileTime

/**
 *  A metadata snapshot of a single file or folder.
 *
 *  @property path The full path; entries are identified and acted on by this.
 *  @property name The visible name, exactly as the file system says it.
 *  @property directory `true` when the entry is a folder.
 *  @property size Bytes; folders pass `0`.
 *  @property lastModified The last-modified time, as the file system reported it back.
 *  @property hidden `true` when the name starts with a dot or the platform flags the entry hidden.
 *  @property readOnly `true` when the entry is not writable.
 */
class FileEntry2 (
    val path: Path,
    val name: String,
    val directory: Boolean,
    val size: Long,
    val lastModified: FileTime,
    val hidden: Boolean,
    val readOnly: Boolean,
    /**
     *  `true` for the placeholder of an entry that no longer exists.
     */
    val missing: Boolean = false,
) {
    companion object {
        internal val factory: FileEntryFactory = FileEntryFactory()
        
        /**
         * Zero milliseconds, the lastModified of placeholder entries, so sorting by date puts them
         * earliest.
         */
        val epoch: FileTime = FileTime.fromMillis(0L)
    }
}
