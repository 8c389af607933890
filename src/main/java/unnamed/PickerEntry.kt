package unnamed

import java.nio.file.Path

/**
 * An entry that can be picked.
 *
 * @property path the path to the given element. Might be `null` in case the given entry does not exist anymore.
 * @property id the unique id of the entry.
 * @property name the display name of [path].
 * */
data class PickerEntry(val path: Path?, val id: String, val name: String) {
	/**
	 * If the given path does not exist anymore. Checks if [path] is `null`.
	 * */
	val isPathMissing get() = path == null
}
