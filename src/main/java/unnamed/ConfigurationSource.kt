package unnamed

import java.nio.file.Path
import kotlin.io.path.isRegularFile

/**
 * The place that owns a group of [ConfigurationFile]s, kept as ".properties" files in [directory].
 */
open class ConfigurationSource<T : ConfigurationFile>(
    /** The directory holding this source's files. */
    val directory: Path,
    /** Opens one of this source's entries by its [ConfigurationFile.name]. */
    val loader: (String) -> T?
) {

    /** The entries this source currently owns. */
    open val entries: List<T> get() = emptyList()

    /** An optional title of this source; `null` by default. */
    open fun getTitle(): String? = null

    /** Whether this source is enabled; `true` by default. */
    open val isEnabled: Boolean get() = true

    /** Whether this source is visible; `true` by default. */
    open val isVisible: Boolean get() = true

    /** The text shown next to this source, or `null`. */
    open val description: String? get() = null

    /** Creates the editor for this source; `null` by default. */
    open fun createEditor(): TreeItemView? = null

    /**
     * Called with the entries of this source when they are loaded.
     */
    open fun onEntriesLoaded(list: List<ConfigurationFile>) {}

    /**
     * Called with the entries of this source when they change.
     */
    open fun onEntriesChanged(list: List<ConfigurationFile>) {}

    /** Called when an entry of this source is updated. */
    open fun onEntryUpdated(file: ConfigurationFile, itemSource: ItemSource) {}

    /**
     * The label shown for [file].
     *
     * @return `null` by default
     */
    open fun getEntryLabel(file: ConfigurationFile): String? = null

    /**
     * The tooltip shown for [file].
     *
     * @return `null` by default
     */
    open fun getEntryTooltip(file: ConfigurationFile): String? = null

    /**
     * Called when [file] is selected.
     */
    open fun onEntrySelected(file: ConfigurationFile) {}

    /**
     * Returns the picker entries the user can pick from: every entry of [entries], followed by
     * the files in [directory] whose name is not among them.
     */
    fun getMergedEntries(): List<PickerEntry> {
        val list = this.entries
        // Names are gathered into a set so each listed file is checked against the opened entries
        // in constant time.
        val openedNames = list.mapTo(HashSet()) { it.name }
        // Opened entries carry no path and come first, in the order of entries.
        val opened = list.map { entry ->
            PickerEntry(path = null, id = entry.name, name = entry.displayName)
        }
        // Files already opened are left out, so a configuration appears only once in the merged
        // list.
        val pending = ConfigurationFile.findConfigurationFiles(directory)
            .filter { it.id !in openedNames }
        return opened + pending
    }

    /**
     * Finds the entry with the given [name] among [entries]; otherwise opens it through [loader]
     * when its file exists in [directory].
     *
     * Returns `null` when no such entry exists.
     */
    fun findEntry(name: String): T? {
        // An entry that is already open wins over the file on disk, so the same name is not loaded
        // twice.
        this.entries.firstOrNull { it.name == name }?.let { return it }

        val path = directory.resolve("$name.properties")
        // The loader runs only when the file exists as a regular file; otherwise the result is
        // null without calling it.
        if(!path.isRegularFile()) return null
        return this.loader(name)
    }
}
