package unnamed

import java.io.File

/** The chosen files, always at least one. */
data class ChooserPaths(val files: List<File>) : ChooserOutcome {
    /**
     * An empty list is refused here, so no instance with zero files can exist.
     */
    init {
        require(files.isNotEmpty()) {
            "a chooser answered with paths needs at least one; a cancel is ChooserAnswer.Cancelled"
        }
    }

    override fun toString(): String = "Paths(files=$files)"
}
