/*
 * Wraps a failed write's cause, keeping its directory and target path.
 */
package unnamed

import java.nio.file.Path

class PathWriteException(
    val dir: Path,
    val target: Path,
    e: Exception
) : Exception("could not write in $dir: ${ClassNames.describe(e)}", e)
