package unnamed

import java.util.Properties
import kotlin.reflect.KClass
import org.apache.logging.log4j.LogManager

/**
 * The [base property][Setting] of a setting that points at an external file
 *
 * The target is named by plain text ([currentValue] is the configuration name), and
 * is opened lazily through the owning [ConfigurationSource] the first time it is needed.
 */
class FileConfigProperty(
    type: KClass<*>,
    parent: FolderProperty?,
    name: String,
    val source: ConfigurationSource<*>,
    val defaultValue: String?
) : Setting(parent, name, type.java) {

    var currentValue: String? = defaultValue
        set(value) {
            // Compare before assigning, so listeners hear only real changes while the cache is
            // still dropped on every set.
            val changed = field != value
            field = value
            // The cache is always cleared, even for an equal name, so setting the same value
            // forces a fresh lookup.
            clearCachedFile()
            if (changed) notifyChanged()
        }

    private var cachedFile: ConfigurationFile? = null
    private val lock = Any()

    /**
     * Sets the target of this property by selecting a configuration (null clears it).
     */
    fun setFromFile(file: ConfigurationFile?) {
        currentValue = file?.name
    }

    /**
     * Loads the referenced configuration from the given [source] and caches it.
     *
     * @return the opened file, or null when no name is set, no such configuration exists or it cannot be loaded (an error is logged)
     */
    fun loadFile(): ConfigurationFile? {
        // Lookup and caching happen under one lock, so concurrent callers never store two
        // different files.
        synchronized(lock) {
            cachedFile?.let { return it }
            val fileName = currentValue ?: return null
            val file = try {
                source.findEntry(fileName)
            } catch (e: Exception) {
                // A failing lookup is logged and reported as null instead of being thrown to the
                // caller.
                logger.error(e) { buildLoadErrorMessage(fileName, this) }
                return null
            }
            // A missing entry is not cached, so later calls try the lookup again.
            file ?: return null
            cachedFile = file
            return file
        }
    }

    /**
     * Drops the cached file so it is re-loaded the next time it is requested.
     */
    fun clearCachedFile() {
        synchronized(lock) { cachedFile = null }
    }

    override fun isDefault(): Boolean = currentValue == defaultValue

    override fun revert() {
        currentValue = defaultValue
    }

    /**
     * Loads the file name from the properties file.
     */
    override fun load(properties: Properties, defaults: Boolean) {
        if (defaults) {
            currentValue = defaultValue
            return
        }
        val property = properties.getProperty(fullKey) ?: return
        // An empty text or the "<empty>" marker both load as null, matching what store writes for
        // a null name.
        currentValue = if (property.isEmpty() || property == "<empty>") null else property
    }

    /**
     * Saves the target file name into the properties file.
     */
    override fun store(properties: Properties, defaults: Boolean) {
        if (this.shouldStore(defaults)) {
            // Null is written as "<empty>" because Properties cannot hold a null value.
            val value = currentValue ?: "<empty>"
            properties.put(this.fullKey, value)
        }
    }

    /**
     * Asking for the boxed value may open the file through the source on first use.
     */
    override fun getBoxedValue(): Any? =
        loadFile()

    companion object {
        private val logger = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))
        private fun buildLoadErrorMessage(fileName: String, property: FileConfigProperty): String =
            "Could not load configuration '$fileName' from ${property.source.directory}"

    }
}
