/*
 * Sealed base holding two names and a file path, extended by the two subclasses shown.
 */
package unnamed

import java.nio.file.Path

sealed class IconSource(val primaryName: String, val secondaryName: String, val path: Path)
