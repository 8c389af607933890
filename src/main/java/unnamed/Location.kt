/*
 * Pairs a path with its shown text as one ConnectResult outcome.
 */
package unnamed

import java.nio.file.Path

internal data class Location(
    val path: Path,
    val shown: String
) : ConnectResult
