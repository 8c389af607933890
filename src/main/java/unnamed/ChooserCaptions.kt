package unnamed

import java.nio.file.Path

/** The caption shown for a file chooser answer when the call gives none. */
object ChooserCaptions {

    /** Names the first file chosen by its file name and counts the others. */
    fun chosenFilesCaption(paths: List<Path>): String {
        require(paths.isNotEmpty()) { "a caption that names the files chosen needs at least one path" }
        // A path with no file name, such as a root, is named by its whole text.
        val first = paths.first().fileName?.toString() ?: paths.first().toString()
        // One path reads "Choosing a.txt…", three read "Choosing a.txt and 2 more files…".
        return when (val others = paths.size - 1) {
            0 -> "Choosing $first…"
            1 -> "Choosing $first and 1 more file…"
            else -> "Choosing $first and $others more files…"
        }
    }
}
