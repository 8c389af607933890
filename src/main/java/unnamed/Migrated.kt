/*
 * Holds a flat file path and a folder path together as one value.
 */
package unnamed

import java.nio.file.Path

data class Migrated(val flatFile: Path, val folder: Path)
