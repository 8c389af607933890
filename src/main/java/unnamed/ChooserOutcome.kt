package unnamed

import java.io.File

/** The outcome of a file chooser: the chosen files, or a cancel. */
sealed interface ChooserOutcome {

    /** The chosen files, always at least one. */
    data class Paths(val files: List<File>) : ChooserOutcome {
        /**
         * An empty list is refused here, so no instance with zero files can exist.
         */
        init {
            require(files.isNotEmpty()) {
                "a chooser answered with paths needs at least one; a cancel is ChooserOutcome.Cancelled"
            }
        }
    }

    /** The chooser was cancelled. */
    data object Cancelled : ChooserOutcome
}
