/*
 * A font location given as a file system path.
 */
package unnamed

import java.nio.file.Path

data class FilesystemFontPath(val path: Path) : FontPath
