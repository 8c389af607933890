/*
 * Pairs a path with a separately supplied name string.
 */
package unnamed

import java.nio.file.Path

class PathEntry(val path: Path, val name: String)
