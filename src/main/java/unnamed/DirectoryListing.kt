package unnamed

import java.nio.file.Path

/**
 *  A sorted and possibly cut view of a folder.
 *
 *  @property path The folder's path.
 *  @property entries The shown entries, in requested order, cut at [ListingOptions.limit].
 *  @property totalCount How many matching entries the folder holds — bigger than `entries.size` when the listing
 *                       was cut.
 */
internal class DirectoryListing (
    val path: Path,
    val entries: List<FileEntry2>,
    val totalCount: Int,
) {
    
    /** `true` when the listing does not hold all matching entries. */
    val isTruncated: Boolean get() = entries.size < totalCount
    
}
