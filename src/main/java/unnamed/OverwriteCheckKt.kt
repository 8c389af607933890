package unnamed

import java.nio.file.Files
import java.nio.file.Path

/**
 * Whether choosing [this] as the output file would replace an existing file that was not just
 * explicitly chosen in the file picker ([already]).
 */
fun Path.isOverwrite(already: Path?): Boolean =
    Files.exists(this) && this != already
