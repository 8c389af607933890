/*
 * Pairs a file path with an IOException, with data-class equality.
 */
package unnamed

import java.io.IOException
import java.nio.file.Path

data class LeftInPlace(
    val flatFile: Path,
    val exception: IOException
)
