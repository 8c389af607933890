/*
 * Holds an optional file setting kept in a Properties object under the full key plus ".file", with
 * defaultFile as the baseline for revert and isDefault. Loading resolves the stored path against
 * AppPaths.root(), while storing writes it relative to baseDirectory when one is given.
 */
package unnamed

import java.io.File
import java.nio.file.Path
import java.nio.file.Paths
import org.apache.logging.log4j.LogManager

/**
 * Setting for files
 */
open class FileSetting(hi: FolderProperty, s: String, private val baseDirectory: Path?, private val relative: Boolean) :
    Setting(hi, s, File::class.java) {
    /**
     * The current file
     */
    var file: File? = null
        set(file) {
            // Only a file that differs by File.equals is assigned and leads to notifyChanged.
            if (field != file) {
                field = file
                notifyChanged()
            }
        }
    /**
     * The file of the last save state
     */
    var defaultFile: File? = null
    /**
     * Set by [markChanged]
     */
    var isChanged: Boolean = false
        private set

    fun isRelative(): Boolean {
        return relative
    }

    fun hasFile(): Boolean {
        return file != null
    }

    override fun markHidden(): FileSetting {
        super.markHidden()
        return this
    }

    fun markChanged(): FileSetting {
        isChanged = true
        return this
    }

    override fun revert() {
        file = defaultFile
    }

    /**
     * A missing or empty entry sets file to null but keeps defaultFile; any exception while
     * resolving the path is logged and leaves both unchanged.
     */
    override fun load(properties: java.util.Properties, keepSaved: Boolean) {
        val property = properties.getProperty(fullKey + ".file")
        if (property != null && !property.isEmpty()) {
            try {
                val toPath = Paths.get(property)
                // A relative stored path such as conf/a.txt becomes root/conf/a.txt, while an
                // absolute stored path replaces the root entirely.
                file = AppPaths.root().resolve(toPath).toFile()
                if (keepSaved) {
                    defaultFile = file
                }
            } catch (e: Exception) {
                LOG.error(e)
            }
        } else {
            file = null
        }
    }

    override fun getValueKey(): String {
        return fullKey + ".file"
    }

    override fun store(properties: java.util.Properties, keepSaved: Boolean) {
        if (shouldStore(keepSaved)) {
            val file = this.file
            if (file == null) {
                // No file is written as an empty string, which load reads back as null.
                properties.put(fullKey + ".file", "")
            } else {
                // Stored relative to the base directory when one is given
                val path =
                    if (baseDirectory != null) baseDirectory.relativize(file.toPath()) else file.toPath()
                properties.put(fullKey + ".file", path.toString())
            }
        }
    }

    override fun getBoxedValue(): Any? = value

    override fun isDefault(): Boolean {
        return defaultFile == file
    }

    override fun toString(): String {
        val file = this.file
        return if (file != null) file.toURI().toASCIIString() else ""
    }

    val value: File?
        get() = file

    companion object {
        private val LOG = ServiceLogger(LogManager.getLogger(classNameOf(FileSetting.Companion::class.java)))
    }
}
