/*
 * Holds a tree of settings backed by a properties file, plus descriptor entries read from class
 * resources. Construction reads the descriptor resources into its own Properties.
 * loadDefaultResource or loadResourceAt load shipped values as defaults, and setPath names the
 * file. loadFromFile then reads that file, runs migrations by the file's stored version and saves
 * when something changed. save rewrites the whole file from the tree, while saveSetting rewrites a
 * single key in the file on disk. version and storedVersion decide the version key that each save
 * writes.
 */
package unnamed

import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.io.Reader
import java.nio.charset.StandardCharsets
import java.nio.file.Path
import java.util.Properties
import java.util.concurrent.CopyOnWriteArrayList

import org.apache.logging.log4j.LogManager

open class ConfigStore(private val resourceClass: Class<*>?, private val name: String, val required: Boolean) : FolderProperty(null, "") {

    /**
     * Null until setPath is called; while it is null, loadFromFile, save and saveSetting do
     * nothing.
     */
    private var path: Path? = null
    private var reloadHandler: Runnable = Runnable { noop() }

    /**
     * Filled in init from the base descriptor, then its localized variant, then applyEnvironment;
     * isDirty returns this same object.
     */
    private val properties = Properties()

    private var overrides: Map<*, *> = emptyMap<Any, String>()
    private var version = 0
    /**
     * Sorted by key, so migrate runs migrations in ascending version order; adding a second
     * migration for the same version replaces the first.
     */
    private val migrations: MutableMap<Int, () -> Unit> = sortedMapOf()
    /**
     * Value written as the file's version key. It equals version after setVersion; after loading
     * it becomes the file's version when that is at least version, and version otherwise.
     */
    private var storedVersion = 0

    /**
     * save and saveSetting pass this to the settings; toProperties and applyProperties pass true
     * regardless.
     */
    private var includeDefaults = false
    /**
     * Copy-on-write, so a listener may add or remove listeners while notifyListeners iterates,
     * without a ConcurrentModificationException.
     */
    private val listeners: MutableList<() -> Unit> = CopyOnWriteArrayList()

    fun ensureSelection() = name

    val isDirty get() = properties

    constructor(name: String): this(null, name, false)

    /**
     * Resources are named from the class's simple name: for a class Foo, Foo-descriptor.properties
     * is read first, then Foo-descriptor_ plus the current language. Failures are logged, not
     * thrown, so the store is built even without descriptors.
     */
    init {
        if (resourceClass != null) {
            val descriptorBase = resourceClass.simpleName + "-descriptor"
            val descriptorPath = "$descriptorBase.properties"
            try {
                resourceClass.getResourceAsStream(descriptorPath).use { stream ->
                    loadProperties(properties, stream)
                    // An IOException in the localized read is logged here, so applyEnvironment
                    // still runs on the base entries.
                    try {
                        val localizedPath = "${descriptorBase}_${currentLanguage()}.properties"
                        resourceClass.getResourceAsStream(localizedPath).use { localized ->
                            loadProperties(properties, localized)
                        }
                    } catch (e: IOException) {
                        LOG.error(e)
                    }
                    applyEnvironment()
                }
            } catch (e: Exception) {
                LOG.error(e) { missingResourceMessage(descriptorPath) }
            }
        }
    }

    /** Makes every save pass [includeDefaults] as true. */
    fun alwaysTrue(): ConfigStore {
        includeDefaults = true
        return this
    }

    fun setOverrides(overrides: Map<*, *>) {
        this.overrides = overrides
    }

    /**
     * A store version serves to document the descriptor version and to migrate old values, if necessary.
     */
    fun setVersion(i: Int): ConfigStore {
        this.version = i
        storedVersion = i
        return this
    }

    /**
     * Add a migration.  The operation will be performed only if the loaded file's version is below the
     * version specified and the version specified does not exceed the store version.  If any migration is
     * performed, changes are announced and the store is saved.
     *
     * @param version the version the migration brings the store to
     */
    fun addMigration(version: Int, migration: () -> Unit): ConfigStore {
        migrations[version] = migration
        return this
    }

    private fun applyEnvironment() {
        // Hyphens become underscores before the code is used as a prefix, e.g. "pt-BR" gives
        // "pt_BR".
        val envPrefix = currentLanguage().replace('-', '_')
        TranslationMaps.findTranslations(properties, envPrefix).forEach { (key, value) -> properties.setProperty(key, value) }
    }

    fun loadFromFile() {
        path?.let { theFile ->
            val file = theFile.toFile()
            // A missing file is not an error and leaves the loaded defaults in place; read errors
            // are logged.
            if (file.exists()) {
                try {
                    FileReader(file, StandardCharsets.UTF_8).use { reader -> loadFromReader(reader) }
                } catch (e: Exception) {
                    LOG.error(e)
                }
            }
        }
    }

    /**
     * Loads the class's simple name plus ".properties"; gives false when there is no resource
     * class.
     */
    fun loadDefaultResource() = resourceClass?.let { loadResourceAt(it.simpleName + ".properties") } ?: false

    fun loadResourceAt(resourcePath: String): Boolean {
        if (resourceClass == null) return false
        return try {
            // A missing resource yields a null stream and so false. Any Throwable, not only
            // exceptions, is logged and also gives false. load gets true as isDefaults, so for
            // example a StringSetting takes the entry as its initial value.
            resourceClass.getResourceAsStream(resourcePath)?.use { stream ->
                val properties = LoggingProperties(this, resourcePath)
                loadProperties(properties, stream)
                load(properties, true)
                true
            } ?: false
        } catch (e: Throwable) {
            LOG.error(e) { loadErrorMessage(resourcePath) }
            false
        }
    }

    fun loadFromReader(reader: Reader) {
        val properties = Properties()
        properties.load(reader)
        // A missing or non-numeric version key counts as 0, e.g. " 3 " reads as 3 after trim,
        // while "3a" reads as 0.
        val fileVersion: Int = properties.getProperty("dbschema.store.version")?.trim()?.toIntOrNull() ?: 0
        load(properties, false)
        // Migrations run after the file values are loaded, so they see those values and can change
        // them.
        migrate(fileVersion)

        if (hasChanges(this)) save()
    }

    /**
     * True when any ListOption at any depth does not report an invalid index.
     */
    private fun hasChanges(folder: FolderProperty): Boolean = folder.children.any { child ->
        (child is ListOption && !child.isInvalidIndex) || (child is FolderProperty && hasChanges(child))
    }

    private fun migrate(fileVersion: Int) {
        // Versioning is off until setVersion gets a positive number.
        if (version <= 0) return
        when {
            // A file at or above the store version runs no migrations and keeps its own number as
            // storedVersion, so a newer file is not written back with a lower version.
            fileVersion >= version -> {
                storedVersion = fileVersion.coerceAtLeast(version)
                if (fileVersion > version) LOG.warn { newerVersionMessage(this, fileVersion) }
            }
            else -> {
                var migrated = false
                for ((maxVersion, migration) in migrations) {
                    // Runs each migration whose target is above the file version and not above the
                    // store version. For example, with file 1, store 3 and migrations for 2, 3 and
                    // 4, only 2 and 3 run. A failing migration is logged and the later ones still
                    // run.
                    if (fileVersion + 1 <= maxVersion && maxVersion <= version) {
                        try {
                            migration()
                            migrated = true
                        } catch (e: Exception) {
                            LOG.error(e) { migrationErrorMessage(this, maxVersion) }
                        }
                    }
                }
                // storedVersion advances even if a migration failed, but notify and save happen
                // only when at least one migration succeeded.
                storedVersion = version
                if (migrated) {
                    notifyChanged()
                    save()
                }
            }
        }
    }

    /** Brings the tree's shown state (selections, changed marks) up to date once its settings and values are in. */
    fun finish() {
        refresh()
    }

    /** Whether a setting of the tree that takes effect only after a restart holds a value other than its default. */
    val needsRestart: Boolean get() = needsRestart(this)

    /**
     * Looks at folders as well as leaves, and descends into folders at any depth.
     */
    private fun needsRestart(folder: FolderProperty): Boolean = folder.children.any { child ->
        (child.isRestartRequired && !child.isDefault()) || (child is FolderProperty && needsRestart(child))
    }

    /** Sets every setting of the tree back to its default and tells the listeners. */
    fun resetAll() {
        revertTree(this)
        notifyChanged()
    }

    private fun revertTree(folder: FolderProperty) {
        // Only leaves are reverted; folders are only descended into.
        folder.children.forEach { child -> if (child is FolderProperty) revertTree(child) else child.revert() }
    }

    fun toProperties() = Properties().also { store(it, true) }

    fun applyProperties(incoming: Properties) {
        // Works on a copy, so the caller's Properties stay unchanged.
        val merged = Properties().also { it.putAll(incoming) }
        // For each persistent setting, the incoming entry is dropped and the setting writes its
        // own current form in its place. The load below therefore gives those settings back their
        // own values rather than the incoming ones.
        collectLeaves(this).forEach { setting ->
            merged.remove(setting.fullKey)
            setting.store(merged, true)
        }
        // Non-persistent settings are reverted before the merged entries are loaded into the tree.
        resetSettings(this)
        load(merged, false)
        notifyChanged()
    }

    private fun resetSettings(folder: FolderProperty) {
        // For a folder, run returns Unit, which is non-null, so the elvis branch is reached only
        // for leaves; of those, only non-persistent ones are reverted.
        folder.children.forEach { child ->
            child.takeIf { it is FolderProperty }
                ?.run { resetSettings(this as FolderProperty) }
                ?: child.takeUnless { c -> c.isPersistent() }?.revert()
        }
    }

    /**
     * Depth-first list of persistent leaves; folders themselves are never included.
     */
    private fun collectLeaves(folder: FolderProperty): List<Setting> = folder.children.flatMap { child ->
        when {
            child is FolderProperty -> collectLeaves(child)
            child.isPersistent() -> listOf(child)
            else -> emptyList()
        }
    }

    fun notifyListeners() {
        listeners.forEach { it() }
    }

    fun addListener(l: () -> Unit) {
        listeners.add(l)
    }

    fun removeListener(l: () -> Unit) {
        listeners.remove(l)
    }

    fun save() {
        path?.let { theFile ->
            try { saveTo(theFile.toFile(), includeDefaults) } catch (e: Exception) { LOG.error(e) }
        }
    }

    fun saveSetting(setting: Setting) {
        path?.let { theFile ->
            try {
                // Read-modify-write: other keys keep their on-disk values and only this setting's
                // key is replaced, so unsaved changes to other settings are not written.
                val file = theFile.toFile()
                val properties = SortedProperties()
                if (file.exists()) {
                    FileReader(file, StandardCharsets.UTF_8).use { reader -> properties.load(reader) }
                }
                // Removed first, so the old entry does not remain if store writes nothing for this
                // setting.
                properties.remove(setting.fullKey)
                setting.store(properties, includeDefaults)
                // An existing version key in the file is left as is, whereas saveTo always
                // overwrites it.
                if (version > 0 && !properties.containsKey("dbschema.store.version")) {
                    properties["dbschema.store.version"] = storedVersion.toString()
                }
                file.parentFile.mkdirs()
                FileWriter(file, StandardCharsets.UTF_8).use { writer ->
                    properties.store(writer, "configuration")
                }
            } catch (e: Exception) {
                LOG.error(e)
            }
        }
    }

    fun saveTo(file: File, includeDefaults: Boolean) {
        val properties = SortedProperties()
        store(properties, includeDefaults)
        // An empty tree never creates a new file, but an existing file is still rewritten, even to
        // empty. The version key is added after this check, so it alone never causes a file to be
        // created.
        if (!properties.isEmpty() || file.exists()) {
            if (version > 0) properties["dbschema.store.version"] = storedVersion.toString()
            if (!file.parentFile.exists()) file.parentFile.mkdirs()
            FileWriter(file, StandardCharsets.UTF_8).use { writer ->
                @Suppress("DialogTitleCapitalization")
                properties.store(writer, "configuration")
            }
        }
    }

    override fun toString() = name

    fun setPath(path: Path?) {
        this.path = path
    }

    fun setReloadHandler(handler: Runnable) {
        reloadHandler = handler
    }

    fun runReloadHandler() {
        reloadHandler.run()
    }

    fun reloadAndSave() {
        runReloadHandler()
        // Each leaf goes through saveSetting, which rereads and rewrites the file once per
        // setting.
        collectLeaves(this).forEach { setting -> saveSetting(setting) }
    }

    companion object {
        private fun noop() {}

        @JvmField val LOG = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))

        private fun missingResourceMessage(path: String) = "Missing resources [$path]"
        private fun loadErrorMessage(path: String) = "Error loading configuration from path [$path]"
        private fun newerVersionMessage(store: ConfigStore, fileVersion: Int) = "${store.name} store version $fileVersion is newer than ${store.version}; skipping migrations"
        private fun migrationErrorMessage(store: ConfigStore, maxVersion: Int?) = "Error running ${store.name} store migration to version $maxVersion"
    }
}
