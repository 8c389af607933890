package unnamed

import java.io.IOException
import java.nio.file.DirectoryIteratorException
import java.nio.file.Files
import java.nio.file.Path
import java.util.Comparator
import java.util.concurrent.TimeUnit
import org.apache.logging.log4j.LogManager

/**
 *  Reads a folder and orders its entries. Every folder read is kept in the [PathListCache], and a later listing
 *  that finds the entries there takes them from there instead of reading the file system again.
 *
 *  Access to the cache is synchronized.
 */
internal class DirectoryCache {
    
    private val cache = PathListCache()
    
    /**
     *  Reads folder [path] and delivers the sorted, cut view of it.
     *
     *  The matching entries are sorted whole — the truncation to [ListingOptions.limit] happens afterwards, so the
     *  listing can always tell how many entries match in all.
     *
     *  @throws java.io.IOException If the folder could not be read.
     */
    fun list (path: Path, options: ListingOptions): DirectoryListing {
        val startedAt = System.nanoTime()
        /** The folder's entries are read from the file system only when our own cache has no entries of it. */
        val cached = synchronized(cache) { cache[path] }
        val entries = cached ?: loadFolder(path)
        // Hidden entries are dropped unless showHidden; files are dropped when foldersOnly.
        val matching = entries.filter { !(!options.showHidden && it.hidden) && !(options.foldersOnly && !it.directory) }
        // Sorting before the cut means a limit of 2 over 5 matches shows the first 2 of the full
        // order, with totalCount 5.
        val shown = matching.sortedWith(comparators.buildComparator(options)).take(options.limit)
        val listing = DirectoryListing(path, shown, totalCount = matching.size)
        val durationMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startedAt)
        logger.debug { listingLogMessage(path, listing, durationMs, lastOutcome = if (cached == null) "folder read" else "entries already read") }
        return listing
    }
    
    /** Drops the cached entries of folder [path]. */
    fun forget (path: Path) {
        synchronized(cache) { cache.remove(path) }
    }
    
    /** Drops the cached entries of all folders. */
    fun clear () {
        synchronized(cache) { cache.clear() }
    }
    
    /**
     *  Reads the whole folder, caches its entries and hands them out.
     */
    private fun loadFolder (path: Path): List<FileEntry2> {
        // The folder is read outside the lock, so two threads may both read it and the later put
        // wins.
        val entries = readFolder(path)
        synchronized(cache) { cache.put(path, entries) }
        return entries
    }
    
    /**
     *  Reads the entries of folder [path]; entries that cannot be read are left out.
     */
    private fun readFolder (path: Path): List<FileEntry2> {
        val entries = mutableListOf<FileEntry2>()
        // use closes the stream even when an exception from the iteration is rethrown.
        Files.newDirectoryStream(path).use { stream ->
            try {
                for (entry in stream) {
                    try {
                        entries += FileEntry2.factory.read(entry)
                    } catch (x: IOException) {
                        // an entry that cannot be read is left out, not fatal.
                        logger.debug(x) { "File explorer: $entry was left out of the listing of $path" }
                    }
                }
            } catch (x: DirectoryIteratorException) {
                // the iteration wraps an IOException: rethrow that one.
                throw x.cause ?: IOException("the folder $path could not be read whole", x)
            }
        }
        return entries
    }
    
    companion object {
        
        /** The orders in which the listing is sorted. */
        val comparators: ListingComparators = ListingComparators()
        
        private fun listingLogMessage (path: Path, listing: DirectoryListing, durationMs: Long, lastOutcome: String): String =
            "File explorer listing: $path, ${listing.entries.size} entries, $durationMs ms, $lastOutcome"
        
        /**
         * The arguments are swapped so that true sorts before false, putting folders first.
         */
        val foldersFirst: Comparator<FileEntry2> = Comparator { a, b -> b.directory.compareTo(a.directory) }
        val byName: Comparator<FileEntry2> = Comparator { a, b ->
            String.CASE_INSENSITIVE_ORDER.compare(a.name, b.name).takeIf { it != 0 }
                ?: a.name.compareTo(b.name) // names equal but for case are ordered by case, so the order is stable.
        }
        /**
         * Equal times and sizes are left for the name order to break.
         */
        val byLastModified: Comparator<FileEntry2> = Comparator { a, b -> a.lastModified.compareTo(b.lastModified) }
        val bySize: Comparator<FileEntry2> = Comparator { a, b -> a.size.compareTo(b.size) }
        
    }
    
    private val logger = ServiceLogger(LogManager.getLogger(classNameOf<ListingComparators>()))
    
}
