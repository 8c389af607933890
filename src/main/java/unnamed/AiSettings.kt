package unnamed

import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import org.apache.logging.log4j.LogManager

/**
 * The recently used files of one kind ("Projects", "SQLEditor", "DataLoader", "MigrationFolder", ...), newest
 * first, at most [limit]. Kept in "history/&lt;name&gt;.txt" under the configuration folder, one entry a line:
 * the time it was last opened (epoch milliseconds), the database id (may be empty) and the path, tab separated.
 */
class AiSettings(private val name: String, private val limit: Int = 20) {

    private val path: Path get() = AppPaths.configDirectory().resolve("history").resolve("$name.txt")

    /** The entries, newest first. */
    fun recentEntries(): List<RecentFileEntry> = synchronized(lock) { read() }

    fun recentFiles(): List<RecentFileEntry> = recentEntries()

    fun recentProjects(): List<RecentFileEntry> = recentEntries()

    fun entries(): List<RecentFileEntry> = recentEntries()

    val entries: List<RecentFileEntry> get() = recentEntries()

    /** Puts [file] first, opened now; an older entry of the same file goes. */
    fun add(file: File, dbId: String? = null) = synchronized(lock) {
        val absolute = file.absoluteFile
        val entry = RecentFileEntry(absolute.nameWithoutExtension, absolute, dbId, System.currentTimeMillis())
        write((listOf(entry) + read().filter { it.file != absolute }).take(limit))
    }

    fun addRecentFile(file: File) = add(file)

    private fun read(): List<RecentFileEntry> {
        val file = path
        if (!Files.isRegularFile(file)) return emptyList()
        return try {
            Files.readAllLines(file, Charsets.UTF_8).mapNotNull { line ->
                val parts = line.split('\t', limit = 3)
                if (parts.size < 3 || parts[2].isBlank()) return@mapNotNull null
                val entryFile = File(parts[2])
                RecentFileEntry(entryFile.nameWithoutExtension, entryFile, parts[1].ifEmpty { null }, parts[0].toLongOrNull())
            }
        } catch (e: Exception) {
            log.error(e) { "The history [$file] cannot be read; it reads as empty" }
            emptyList()
        }
    }

    private fun write(entries: List<RecentFileEntry>) {
        val file = path
        try {
            Files.createDirectories(file.parent)
            Files.write(file, entries.map { "${it.lastOpenedEpochMillis ?: ""}\t${it.dbId.orEmpty()}\t${it.file.path}" }, Charsets.UTF_8)
        } catch (e: Exception) {
            log.error(e) { "The history [$file] cannot be written" }
        }
    }

    companion object {
        private val log = ServiceLogger(LogManager.getLogger(classNameOf(AiSettings::class.java)))
        private val lock = Any()

        /** The projects opened and saved, which the welcome window offers to reopen. */
        @JvmStatic
        val projects = AiSettings("Projects")
    }
}
