package unnamed

import java.util.Comparator

/**
 *  The order of the file list: folders first, then the chosen sort key, then the name on ties.
 */
internal class ListingComparators {

    fun buildComparator (options: ListingOptions): Comparator<FileEntry2> {
        val primary = when (options.sort) {
            FileSortKey.NAME -> DirectoryCache.byName
            FileSortKey.LAST_MODIFIED -> DirectoryCache.byLastModified
            FileSortKey.SIZE -> DirectoryCache.bySize
        }.let { if (options.ascending) it else it.reversed() }
        // The final name order makes the order total, so equal sizes or times still come out in a
        // fixed order.
        return DirectoryCache.foldersFirst.then(primary).then(DirectoryCache.byName)
    }
    
}
