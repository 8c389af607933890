package unnamed

import java.nio.file.Path
import java.util.Properties
import kotlin.io.path.absolute
import kotlin.io.path.copyTo
import kotlin.io.path.createDirectories
import kotlin.io.path.deleteExisting
import kotlin.io.path.exists
import kotlin.io.path.isDirectory
import kotlin.io.path.isRegularFile
import kotlin.io.path.listDirectoryEntries
import kotlin.io.path.name

/**
 * A setting that represents a collection of files inside a managed (offloaded) folder.
 * */
class FileListSetting internal constructor(
	parent: FolderProperty,
	key: String,
	directory: Path,
	private val describer: ((ParsedFile, Boolean) -> String?)?,
	private val parser: (Path) -> Any,
) : Setting(parent, key, MutableList::class.java) {
	companion object {
		private val logger = ServiceLogger<FileListSetting>()
	}

	var directory: Path = directory
		private set

	/**
	 * All currently parsed files inside the managed folder.
	 * */
	val files: MutableList<ParsedFile> = mutableListOf()

	override fun load(properties: Properties, initial: Boolean) {
		// Snapshot taken before rescan so listeners are notified only when the parsed list
		// actually differs; ParsedFile is a data class, so equality compares path and parsed
		// value.
		val oldFiles = files.toList()
		rescan()
		if (files != oldFiles)
			notifyChanged()
	}

	/**
	 * Rescans the folder and repopulates [files] accordingly.
	 * */
	private fun rescan() {
		// Cleared first so a missing directory yields an empty list rather than stale entries.
		files.clear()
		if (!directory.isDirectory()) return // no folder yet, maybe it will be created later with files

		// Sorted by lower-cased name so the list order is stable across platforms whose directory
		// listing order differs.
		directory.listDirectoryEntries()
			.filter(Path::isRegularFile)
			.sortedWith(FileNameComparator())
			.map { file -> file to parse(file) }
			.forEach { (file, parsed) ->
				if (parsed != null) // parser might return null to indicate an invalid file
					files += ParsedFile(file, parsed)
			}
	}

	override fun store(properties: Properties, initial: Boolean) {
		// no-op
	}

	/**
	 * Any parser exception turns the file into null, so one bad file is skipped instead of
	 * aborting the whole rescan.
	 */
	private fun parse(file: Path): Any? {
		try {
			return parser(file)
		} catch (e: Exception) {
			logger.error(e) { "failed to parse file [${file.absolute().normalize()}]; this file will be ignored" }
			return null
		}
	}

	/**
	 * Copies an arbitrary file from outside the offloaded folder into the offloaded folder and thus into the parsed file list.
	 * */
	fun importFile(file: Path): ParsedFile {
		// import = create a copy in offload dir, runtime registry updated instantly + notify

		val parsed = parser(file)
		// The parser runs before anything is copied, so an unparseable file throws here and never
		// lands in the folder.
		directory.createDirectories()
		val finalDestination = resolveUniquePath(file.name)
		// copyTo without overwrite throws if the target appeared after resolveUniquePath checked
		// it.
		file.copyTo(finalDestination) // will not overwrite in case another file was concurrently added with same name

		val result = ParsedFile(finalDestination, parsed)
		files += result
		notifyChanged() // its safe to say the config value changed two lines up

		return result
	}

	/**
	 * Ensures that [fileName] does not collide with any exisiting file.
	 *
	 * In case it does, [fileName] will be appended with an additional number until no collision with an existing file.
	 * */
	private fun resolveUniquePath(fileName: String): Path {
		// dot > 0 keeps a leading-dot name like ".config" whole, giving ".config-2" rather than
		// "-2.config".
		val dot = fileName.lastIndexOf('.')
		val nameOnly = if (dot > 0) fileName.substring(0, dot) else fileName
		val extension = if (dot > 0) fileName.substring(dot) else ""

		var counter = 2 // start from 2 because original name = 1
		var candidate = directory.resolve(fileName)

		// Checks both disk and the in-memory list, so an entry whose file was deleted externally
		// still reserves its name. Example: "a.txt" taken gives "a-2.txt", then "a-3.txt".
		while (candidate.exists() || files.any { it.path == candidate }) {
			candidate = directory.resolve("$nameOnly-$counter$extension")  // -> file-2.txt, file-3.txt usw.
			counter++
		}

		return candidate
	}

	/**
	 * Deletes a [file] and removes it from all internal registries.
	 * */
	fun removeFile(file: ParsedFile) { // always delete also from the file system!
		// The disk delete is attempted even when the entry was not in the list; notification
		// happens in finally so a failed delete still reports the list change.
		val removed = files.removeIf { it == file }
		try {
			val fsPath = file.path
			if (fsPath.exists() && fsPath.isRegularFile())
				fsPath.deleteExisting()
		} finally {
			if (removed) notifyChanged()
		}
	}

	/**
	 * Returns if this file list has a describer, i.e. will always return false, if a describer was not given in the constructor.
	 * */
	val hasDescriber get() = describer != null

	/**
	 * Describes the provided [file], but only works if a describer was given in the constructor.
	 *
	 * @see hasDescriber
	 * */
	fun describe(file: ParsedFile, initial: Boolean): String? {
		val describer = describer ?: return null
		return try {
			describer(file, initial)
		} catch (e: Exception) {
			logger.error(e) { "Error creating the description of file [${file.path.absolute().normalize()}]" }
			null
		}
	}

	override fun getBoxedValue(): Any = files
	override fun isDefault(): Boolean = true
}
