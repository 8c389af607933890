/*
 * Subclass of IconSource that forwards both names and the path unchanged.
 */
package unnamed

import java.nio.file.Path

class SecondaryIconSource(primaryName: String, secondaryName: String, path: Path) :
    IconSource(primaryName, secondaryName, path)
