package unnamed

/**
 * A caret position or a selection in the text editor [idPath] names.
 */
data class TextAddress(
    override val idPath: String,
    val text: Caret,
) : ScreenAddress
