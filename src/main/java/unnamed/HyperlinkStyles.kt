package unnamed

import javafx.scene.control.ContentDisplay
import javafx.scene.control.Hyperlink

object HyperlinkStyles {

    /** Shows the hyperlink's graphic to the right of its text. */
    fun setContentRight(hyperlink: Hyperlink): Hyperlink {
        // Mutates the given hyperlink and returns it so the call can be chained.
        hyperlink.contentDisplay = ContentDisplay.RIGHT
        return hyperlink
    }
}
