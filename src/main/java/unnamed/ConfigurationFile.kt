package unnamed

import java.nio.file.Path
import java.util.Properties
import kotlin.io.path.extension
import kotlin.io.path.inputStream
import kotlin.io.path.isDirectory
import kotlin.io.path.isRegularFile
import kotlin.io.path.listDirectoryEntries
import kotlin.io.path.nameWithoutExtension
import org.apache.logging.log4j.LogManager

/**
 * A configuration kept in a ".properties" file, whose values are held by its [controller].
 */
abstract class ConfigurationFile(
    val isStandalone: Boolean = false
) {

    /**
     * The file name
     *
     * @note Doesn't contain the folder name and the ".properties" extension
     */
    abstract val name: String

    /**
     * The folder holding the file of the configuration
     */
    abstract val directory: Path

    /**
     * The controller of the configuration
     */
    abstract val controller: ConfigStore

    /**
     * The setting holding the displayed name of the configuration
     *
     * May be empty.
     */
    abstract val root: StringSetting

    /**
     * The displayed name: the value of [root], or "Unnamed" when it is null, blank or "<empty>"
     */
    val displayName: String
        get() = root.getValue().nameOrDefault()

    /**
     * Sets up the [controller]: installs and runs its reload handler and, unless [isStandalone],
     * points it at the configuration's properties file and loads it.
     */
    fun save() {
        // The handler is installed before it is run, so the first run already reloads this
        // controller.
        this.controller.setReloadHandler { this.controller.refresh() }
        this.controller.runReloadHandler()
        // A standalone configuration skips the properties file and keeps only what the handler
        // produced.
        if(isStandalone) return
        // For example, name "main" in directory "cfg" becomes "cfg/main.properties".
        this.controller.setPath(directory.resolve("${this.name}.properties"))
        this.controller.loadFromFile()
    }

    /**
     * Refreshes the configuration.
     */
    abstract fun refresh()

    /**
     * Creates the tail value object of the configuration.
     */
    protected abstract fun createValue(): Any?

    private val lock = Any()
    /**
     * A null result from createValue is never cached, so createValue runs again on the next call.
     */
    private var cachedValue: Any? = null
    /**
     * @see createValue
     */
    fun getOrCreateValue(): Any? {
        synchronized(lock) {
            // Creation happens inside the lock, so concurrent callers see a single cached value.
            return cachedValue ?: createValue().also { cachedValue = it }
        }
    }

    companion object {

        /**
         * Resolves the displayed name of a configuration.
         *
         * Falls back to "Unnamed" when the name is null, blank or "<empty>".
         */
        fun String?.nameOrDefault(): String =
            this?.takeIf(String::isNotBlank)
                ?.takeIf { it != "<empty>" }
                ?: "Unnamed"

        private val logger = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))
        private fun nameReadErrorMessage(
            path: Path
        ) = "could not read the configuration name from the file [${path.toAbsolutePath().normalize()}]; this configuration will be ignored"

        /**
         * Lists the ".properties" files of [path] as picker entries, sorted case-insensitively.
         *
         * Files whose name cannot be read are skipped; the list is empty when [path] is not a directory.
         * @param path The folder whose entries are listed.
         */
        fun findConfigurationFiles(path: Path): List<PickerEntry> {
            // A missing path or a plain file gives an empty list instead of an exception from
            // listing.
            if(!path.isDirectory()) return listOf()
            return path.listDirectoryEntries()
                .filter { it.isRegularFile() }
                .filter { it.extension == "properties" }
                .mapNotNull { file ->
                    readNameProperty(file)?.let {
                        // The id is the file name without ".properties", which is what
                        // ConfigurationSource compares with entry names.
                        PickerEntry(file, file.nameWithoutExtension, it.nameOrDefault())
                    }
                }
                .sortedWith(ItemComparator(String.CASE_INSENSITIVE_ORDER))
        }

        /**
         * Reads the configuration name from the "name" property of the file.
         *
         * @return the name inside the "name" property (empty when missing) or null when the file has to be ignored
         */
        private fun readNameProperty(path: Path): String? {
            return try {
                val property = Properties()
                // The reader is closed by use even when load throws.
                path.inputStream().bufferedReader().use(property::load)
                // A file with no "name" property still counts and later shows as "Unnamed".
                property.getProperty("name").orEmpty()
            } catch(ex: Exception) {
                // An unreadable file is logged and skipped, so one bad file does not hide the
                // others.
                logger.error(ex) { nameReadErrorMessage(path) }
                null
            }
        }
    }
}
