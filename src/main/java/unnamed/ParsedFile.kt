package unnamed

import java.nio.file.Path

/**
 * The result of parsing a file inside an offloaded folder.
 * */
data class ParsedFile(
	/**
	 * The [path] to the file.
	 * */
	val path: Path,

	/**
	 * The parsed file content.
	 * */
	val parsedValue: Any,
)
