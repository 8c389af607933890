package unnamed

import java.nio.file.Path

/**
 * Flat file and folder of a migration that was already done.
 */
data class AlreadyMigrated(
    val flatFile: Path,
    val folder: Path
) {
}
