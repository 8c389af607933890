/*
 * Lazily lists a folder's children into a JavaFX tree. Expanding the item runs the listing on the
 * executor, and uiDispatcher hands the result back, where it is applied only if no newer request
 * has started since. A generation counter, raised by every listing start and every reset, marks
 * older results as stale, while loaded and loading track progress. loadedChildren holds every
 * listed item and children shows only those passing the filter. Reloads reuse existing folder
 * items by path, and collapsing resets the item.
 */
package unnamed

import java.nio.file.Path
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import javafx.scene.control.TreeItem
import org.apache.logging.log4j.LogManager

internal class FolderTreeItem : TreeItem<FileEntry2> {

    private val lister: DirectoryCache
    private val optionsProvider: () -> ListingOptions
    private val uiDispatcher: (Runnable) -> Unit
    private val executor: Executor
    /**
     * Captured by each request; a result is applied only while this still matches.
     */
    private var generation: Int
    private var loaded: Boolean
    private var loading: Boolean
    /**
     * Zero means the options' own limit applies; a positive value replaces it.
     */
    private var limitOverride: Int
    /**
     * Every item built from the last listing, including those the filter hides.
     */
    private val loadedChildren: MutableList<TreeItem<FileEntry2>>
    private var filter: (FileEntry2) -> Boolean

    constructor(
        value: FileEntry2,
        lister: DirectoryCache,
        optionsProvider: () -> ListingOptions,
        executor: Executor,
        uiDispatcher: (Runnable) -> Unit
    ) : super(value) {
        this.generation = 0
        this.loaded = false
        this.loading = false
        this.limitOverride = 0
        this.loadedChildren = ArrayList()
        // Everything passes until setFilter is called.
        this.filter = ::acceptAll
        this.lister = lister
        this.optionsProvider = optionsProvider
        this.executor = executor
        this.uiDispatcher = uiDispatcher
        // Both handlers keep a reference to this item and ignore events that come from
        // descendants.
        addEventHandler(TreeItem.branchExpandedEvent<FileEntry2>(), ExpandedHandler(this))
        addEventHandler(TreeItem.branchCollapsedEvent<FileEntry2>(), CollapsedHandler(this))
    }

    /**
     * Until a listing succeeds the item reports that it is not a leaf, so it can still be expanded
     * and start a load.
     */
    override fun isLeaf(): Boolean {
        return when (loaded) {
            true -> loadedChildren.isEmpty()
            false -> false
        }
    }

    /**
     * Applies the filter here and then recursively to every loaded folder child, including hidden
     * ones. children is replaced only when its visible content differs.
     */
    fun setFilter(filter: (FileEntry2) -> Boolean) {
        this.filter = filter
        val visible = visibleChildren()
        when (visible == children) {
            true -> Unit
            false -> children.setAll(visible)
        }
        loadedChildren.forEach { item: TreeItem<FileEntry2> ->
            when (item) {
                is FolderTreeItem -> item.setFilter(filter)
                else -> Unit
            }
        }
    }

    /**
     * Relists only folders that are loaded or loading; startListing raises the generation, so any
     * result still in flight is ignored.
     */
    fun refreshIfNeeded() {
        if (!loaded && !loading) return
        startListing()
    }

    /**
     * Example: with an options limit of 2000 and no override, the override becomes 4000; a second
     * call gives 6000 because effectiveLimit now returns the override.
     */
    fun reloadWithLargerLimit() {
        if (!loaded) return
        limitOverride = effectiveLimit(optionsProvider()) + 2000
        startListing()
    }

    /**
     * Does nothing while a listing is in flight or after one has succeeded.
     */
    internal fun ensureLoaded() {
        when (loaded || loading) {
            true -> return
            false -> startListing()
        }
    }

    /**
     * Raising the generation makes any pending result be dropped when it arrives.
     */
    internal fun reset() {
        generation = generation + 1
        loading = false
        loaded = false
        limitOverride = 0
        loadedChildren.clear()
        children.clear()
    }

    /**
     * The generation, folder and options are fixed before the work is queued, so the background
     * task uses values from the moment it started.
     */
    private fun startListing() {
        generation = generation + 1
        loading = true
        val requestGeneration = generation
        val folder = value.path
        val baseOptions = optionsProvider()
        val options = baseOptions.copy(limit = effectiveLimit(baseOptions))
        try {
            executor.execute { listInBackground(this, folder, options, requestGeneration) }
        } catch (error: RejectedExecutionException) {
            // If the executor refuses the task, loading is cleared so a later expansion can try
            // again.
            loading = false
            log.debug(error) { neverStartedMessage(folder) }
        }
    }

    /**
     * A failed listing arrives as null: the item ends up not loaded, with no children, so the next
     * expansion lists it again.
     */
    private fun applyListing(listing: DirectoryListing?, requestGeneration: Int) {
        when (requestGeneration != generation) {
            true -> return
            false -> {
                loading = false
                loaded = listing != null
                val rebuilt = buildChildItems(listing)
                loadedChildren.clear()
                loadedChildren.addAll(rebuilt)
                children.setAll(visibleChildren())
            }
        }
    }

    /**
     * Entries flagged as missing stay visible whatever the filter says.
     */
    private fun visibleChildren(): MutableList<TreeItem<FileEntry2>> {
        val matches: (TreeItem<FileEntry2>) -> Boolean = { item: TreeItem<FileEntry2> ->
            item.value.missing || filter(item.value)
        }
        return loadedChildren.filterTo(ArrayList(), matches)
    }

    /**
     * Folder items already loaded are reused by path with their value updated, new ones get the
     * current filter, and entries absent from the listing are dropped.
     */
    private fun buildChildItems(listing: DirectoryListing?): List<TreeItem<FileEntry2>> {
        if (listing == null) return emptyList()
        val existing = LinkedHashMap<Path, FolderTreeItem>()
        loadedChildren.forEach { item: TreeItem<FileEntry2> ->
            when (item) {
                is FolderTreeItem -> existing[item.value.path] = item
                else -> Unit
            }
        }
        // The extra slot leaves room for a possible truncation item.
        val items = ArrayList<TreeItem<FileEntry2>>(listing.entries.size + 1)
        listing.entries.forEach { entry: FileEntry2 ->
            val current = existing[entry.path]
            when (current) {
                null -> {
                    val created = FolderTreeItem(entry, lister, optionsProvider, executor, uiDispatcher)
                    created.filter = filter
                    items.add(created)
                }
                else -> {
                    current.value = entry
                    items.add(current)
                }
            }
        }
        // A truncated listing gets a plain trailing item rather than a FolderTreeItem, so that
        // item never loads children of its own.
        when (listing.isTruncated) {
            true -> items.add(TreeItem(FileEntry2.factory.missingEntry(listing.path)))
            false -> Unit
        }
        return items
    }

    private fun effectiveLimit(options: ListingOptions): Int {
        return when (limitOverride > 0) {
            true -> limitOverride
            false -> options.limit
        }
    }

    companion object {

        private val log: ServiceLogger = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))

        private fun acceptAll(entry: FileEntry2): Boolean {
            return true
        }

        private fun listInBackground(
            item: FolderTreeItem,
            folder: Path,
            options: ListingOptions,
            requestGeneration: Int
        ) {
            // Any exception from the lister is logged and turned into null, so a result is always
            // posted back through uiDispatcher.
            val listing = try {
                item.lister.list(folder, options)
            } catch (error: Exception) {
                log.debug(error) { listErrorMessage(folder) }
                null
            }
            item.uiDispatcher(Runnable { applyListingTo(item, listing, requestGeneration) })
        }

        private fun listErrorMessage(folder: Path): String {
            return "File explorer: the folder $folder could not be listed"
        }

        private fun applyListingTo(
            item: FolderTreeItem,
            listing: DirectoryListing?,
            requestGeneration: Int
        ) {
            item.applyListing(listing, requestGeneration)
        }

        private fun neverStartedMessage(folder: Path): String {
            return "File explorer: the listing of $folder never started"
        }
    }
}
